/*
 * Carries one role's friend-relation row, keyed by role ID. It holds three ID lists as raw bytes
 * (friends, energy friends, and friends given energy) plus an energy reward count, and is passed
 * between the relation provider and DAO.
 */
package com.taldatec.dao.sql.logic.friend;

import com.taldatec.dao.BaseBean;

/**
 * 好友关系信息
 * 数据表：[t_game_role_friend_relation] 
 *
 */
public class FriendRelationBean extends BaseBean {
	// 角色ID
	private long roleId ;
	// 好友ID列表
	private byte[] friendIds ;
	// 体力好友ID列表
	private byte[] energyFriendIds ;
	// 赠送体力好友ID列表
	private byte[] presentEnergyFriendIds ;
	// 获得体力数量  
	private int rewardEnergyCount ;
	
	public long getRoleId() {
		return roleId;
	}
	
	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}
	
	public byte[] getFriendIds() {
		return friendIds;
	}
	
	public void setFriendIds(byte[] friendIds) {
		this.friendIds = friendIds;
	}
	
	/**
	 * Byte-array getters and setters hand over the array reference itself, so edits to a returned
	 * array reach the bean without a setter call.
	 */
	public byte[] getEnergyFriendIds() {
		return energyFriendIds;
	}
	
	public void setEnergyFriendIds(byte[] energyFriendIds) {
		this.energyFriendIds = energyFriendIds;
	}
	
	public int getRewardEnergyCount() {
		return rewardEnergyCount;
	}
	
	public void setRewardEnergyCount(int rewardEnergyCount) {
		this.rewardEnergyCount = rewardEnergyCount;
	}
	
	public byte[] getPresentEnergyFriendIds() {
		return presentEnergyFriendIds;
	}

	public void setPresentEnergyFriendIds(byte[] presentEnergyFriendIds) {
		this.presentEnergyFriendIds = presentEnergyFriendIds;
	}

}
