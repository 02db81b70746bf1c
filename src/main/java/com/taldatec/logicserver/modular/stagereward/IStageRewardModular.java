/*
 * Declares claiming a stage reward by index and sending all stage reward info.
 */
package com.taldatec.logicserver.modular.stagereward;

/**
 * 副本星级宝箱模块
 */
public interface IStageRewardModular {
	/**
	 * 领取副本奖励
	 */
	public int receiveStageReward(int stageId, int index);

	public void sendRoleAllStageRewardInfo();
}
