/*
 * Declares the per-player gang operations: creating a gang, looking gangs up by gang id or member
 * role id, and sending a player messages about applications, their own gang, its members and its
 * logs.
 */
package com.taldatec.logicserver.modular.gang;

import com.taldatec.logicserver.GamePlayer;

import java.util.Collection;

public interface IGangModular {

	/**
	 * 创建帮派
	 * @param player
	 * @param icon
	 * @param noticeWord
	 * @param totalLevel
	 */
	public void createGang(long player, short icon, String noticeWord, long totalLevel);
	
	/**
	 * 帮派修改返回
	 * @param player
	 * @param type
	 */
	public void sendChangeGangFormReturn(GamePlayer player, int type);
	
	Collection<Gang> getAllGang();

	public Gang getGangById(long gangId);
	
	public Gang getGangByPlayerId(long playerId);
	
	public void sendRoleApplayListMsg(GamePlayer player);

	public void sendGangApplayListMsg(GamePlayer player);
	
	public void sendMyGangInfo(GamePlayer player);

	public void sendMyGangInfoMsg(GamePlayer player);
	
	public void sendAllGangMemberInfoListMsg(GamePlayer player);

	public void sendAllLogInfo(GamePlayer player);
	
}
