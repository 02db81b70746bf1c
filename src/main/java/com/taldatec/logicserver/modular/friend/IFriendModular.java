/*
 * Declares the friend operations a player module offers: adding, removing and applying for
 * friends, pushing list changes to the client, accepting energy from others, and building
 * sociality role messages.
 */
package com.taldatec.logicserver.modular.friend;

import com.taldatec.protocol.S2C_Protocol;

import java.util.List;

public interface IFriendModular {
	/**
	 * 自己使用
	 */
	public int addFriend(long roleId);
	/**
	 * 自己使用
	 */
	public int deleteFriend(long roleId);
	public int addApply(long roleId);
	public void sendUpdateList(List<Long> roleIds, FriendModular.ListType listType);
	public void sendDeleteList(List<Long> roleIds, FriendModular.ListType listType);
	
	/**
	 * 其他人使用
	 */
	public int otherGiveMeEnergy(long oppoRoleId);
	public List<Long> getFriendRoleId();
	public S2C_Protocol.SocialityRole.Builder getSocialityRoleMsg(long offset);

}
