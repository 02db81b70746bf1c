/*
 * Ways to add a personal reward: prebuilt, or generated from a drop group.
 */
package com.taldatec.logicserver.modular.reward;

public interface IRoleRewardModular {
    void addReward(RoleRewardInfo roleRewardInfo);

    void addReward(String title, String des, int dropGroupId);
}
