/*
 * Carries one role's blacklist row: the role ID as key and the blacklisted friend IDs as raw
 * bytes, passed between the blacklist provider and its DAO.
 */
package com.taldatec.dao.sql.logic.friend;

import com.taldatec.dao.BaseBean;

/**
 * 好友黑名单列表信息
 * 数据表：[t_game_role_friend_black] 
 *
 */
public class FriendBlackBean extends BaseBean {
	// 角色ID
	private long roleId ;
	// 黑名单好友ID列表
	private byte[] blackFriendIds ;
	
	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public byte[] getBlackFriendIds() {
		return blackFriendIds;
	}

	public void setBlackFriendIds(byte[] blackFriendIds) {
		this.blackFriendIds = blackFriendIds;
	}
	
	
}
