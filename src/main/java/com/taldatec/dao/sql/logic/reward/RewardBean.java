/*
 * Holds one role's reward state as two byte arrays, reward data and receive data, which the
 * accessors pass by reference without copying or parsing.
 */
package com.taldatec.dao.sql.logic.reward;

import com.taldatec.dao.BaseBean;

/**
 * Row of t_game_role_reward.
 */
public class RewardBean extends BaseBean {
	private long roleId;
	private byte[] rewardData;
	private byte[] receiveData;

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public byte[] getRewardData() {
		return rewardData;
	}

	public void setRewardData(byte[] rewardData) {
		this.rewardData = rewardData;
	}

	public byte[] getReceiveData() {
		return receiveData;
	}

	public void setReceiveData(byte[] receiveData) {
		this.receiveData = receiveData;
	}
}
