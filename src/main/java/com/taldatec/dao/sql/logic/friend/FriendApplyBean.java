/*
 * Carries one role's friend-apply row: the role ID as key and the apply list as raw bytes, passed
 * between the apply provider and DAO.
 */
package com.taldatec.dao.sql.logic.friend;

import com.taldatec.dao.BaseBean;

/**
 * 好友申请信息
 * 数据表：[t_game_role_friend_apply] 
 *
 */
public class FriendApplyBean extends BaseBean {
	// 角色ID
	private long roleId ;
	// 申请列表
	private byte[] applies ;
	
	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public byte[] getApplies() {
		return applies;
	}

	public void setApplies(byte[] applies) {
		this.applies = applies;
	}
	
	
}
