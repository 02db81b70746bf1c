/*
 * Collects up to SCENE_ROLE_INFO_LISE_SIZE other roles to show in the lobby scene and sends them
 * to one player. Candidate ids come first from online players, then from the recommended-role
 * list, always excluding the requester. Each id is resolved to a live GamePlayer and converted to
 * a SceneRoleInfo. If fewer entries than the limit survive, robots at the requester's level fill
 * the remaining slots. The finished list goes out as one queued message on the requester's
 * session.
 */
package com.taldatec.logicserver.util;

import com.taldatec.dao.sql.logic.role.RoleDataProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.rob.RobModular;
import com.taldatec.logicserver.modular.rolesetting.RoleSettingModular;
import com.taldatec.logicserver.robot.Robot;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 大厅可见玩家工具类
 * 1、优先展示在线玩家，不足时用推荐玩家补充
 * 2、仍不足时补充机器人
 */
public class SceneRoleProducer {
	protected static final Logger logger = LoggerFactory.getLogger(SceneRoleProducer.class);

	/**
	 * Private constructor: only the static methods are meant to be used.
	 */
	private SceneRoleProducer()

	{

	}

	/**
	 * 发送可查看的玩家列表
	 * @param player
	 */
	public static void sendCanSeeRoles(GamePlayer player)
	{
		// The id set is copied into a list in HashSet iteration order, so the displayed order does
		// not follow the order in which ids were gathered.
		List<Long> canSeeRoleIds = new ArrayList<>(getCanSeeRoleIds(player));
		sendCanSeeList(canSeeRoleIds,player);
	}

	/**
	 * A Set ensures a role that is both online and recommended counts once. Online players whose
	 * joinGameRoleId is not positive are skipped, as is the requester. Each loop returns as soon
	 * as the set reaches the limit. Example: with a limit of 10 and 7 eligible online players, 3
	 * more ids are taken from the recommended list.
	 */
	private static  Set<Long> getCanSeeRoleIds(GamePlayer player){
		Set<Long> recommendFriendRoleIds=new HashSet<>();

		List<BasePlayer> onlinePlayerList = ApplicationContext.playerContext.getAllOnlinePlayers();
		for(BasePlayer onlinePlayer:onlinePlayerList){
			if(onlinePlayer.joinGameRoleId!=player.joinGameRoleId &&
					onlinePlayer.joinGameRoleId>0 ){
				recommendFriendRoleIds.add(onlinePlayer.joinGameRoleId);
				// Checking with == is sufficient because the set grows by at most one per add, and
				// adding a duplicate does not grow it.
				if(recommendFriendRoleIds.size()==ConstantDefData.SCENE_ROLE_INFO_LISE_SIZE){
					return recommendFriendRoleIds;
				}
			}
		}
		//不够就取推荐玩家补充
		List<Long> selectRoleIds=RoleDataProvider.getInstance().getRecommendRoleIdList(ConstantDefData.SCENE_ROLE_INFO_LISE_SIZE*2);
		// The recommended list is requested at twice the limit, leaving room for ids that are
		// skipped as the requester or dropped as duplicates of online players already chosen.
		for(long roleId:selectRoleIds){
			if(roleId!=player.joinGameRoleId){
				recommendFriendRoleIds.add(roleId);
				if(recommendFriendRoleIds.size()==ConstantDefData.SCENE_ROLE_INFO_LISE_SIZE){
					return recommendFriendRoleIds;
				}
			}
		}
		return recommendFriendRoleIds;
	}

	/**
	 * Any exception while filling position or role info is logged and turns into a null result.
	 * Callers adding robots check for null before using the result.
	 */
	private static S2C_Protocol.SceneRoleInfo.Builder getSceneRoleInfoMsg(GamePlayer gamePlayer) {
		S2C_Protocol.SceneRoleInfo.Builder builder = S2C_Protocol.SceneRoleInfo.newBuilder();
		try {
			builder.setRolePositionInfo(RoleSettingModular.getRolePositionInfoMsg(gamePlayer));
			builder.setRoleInfo(getSocialityRoleMsg(gamePlayer));

		} catch (Exception e) {
			logger.error("角色信息生成出现异常：",e);
			return null;
		}
		return builder;
	}

	/**
	 * Returns null, after logging, if any lookup throws, for example when the player has no main
	 * card. Online state is encoded as 1 or -1, type is fixed at 1, and the VIP level is set only
	 * when the VIP module exists.
	 */
	public static S2C_Protocol.SocialityRole.Builder getSocialityRoleMsg(GamePlayer gamePlayer){
		S2C_Protocol.SocialityRole.Builder builder = S2C_Protocol.SocialityRole.newBuilder();
		try {
			builder.setPlayerId(gamePlayer.joinGameRoleId);
			builder.setPlayerName(gamePlayer.roleModular.getRoleName());
			builder.setPlayerLevel(gamePlayer.roleModular.getLevel());
			builder.setBattleScore(gamePlayer.roleModular.getFightNum());
			int onlineState = gamePlayer.isOnline() ? 1 : -1;
			builder.setOnlineState(onlineState);
			// Offline time is stored in milliseconds and sent in whole seconds, e.g. 90,500 ms
			// becomes 90.
			builder.setOfflineTime((int)(gamePlayer.roleModular.getOfflineTime() / 1000));
			builder.setRefId(gamePlayer.cardModular.getMainCard().getBean().getCardRefId());
			builder.setType(1);
			if(gamePlayer.roleVipModular!=null){
				builder.setVipLevel(gamePlayer.roleVipModular.getLastVipLevel());
			}
		} catch (Exception e) {
			logger.error("角色信息生成出现异常：",e);
			return null;
		}
		return builder;
	}

	/**
	 * Each role id is handled in its own try block, so a failure while resolving or converting one
	 * role is logged and only that role is left out.
	 */
	private static void sendCanSeeList(List<Long> roleList,GamePlayer player)
	{
		S2C_Protocol.SceneRoleInfoList.Builder sceneRoleInfoList= S2C_Protocol.SceneRoleInfoList.newBuilder();
		for(long roleId:roleList)
		{
			try {
				GamePlayer gamePlayer= (GamePlayer)ApplicationContext.playerContext.searchPlayer(roleId);
				sceneRoleInfoList.addSceneRoleInfoList(getSceneRoleInfoMsg(gamePlayer));
			} catch (Exception e) {
				logger.error("角色信息生成出现异常：",e);
			}
		}
		//不足该数量则补充机器人
		if(sceneRoleInfoList.getSceneRoleInfoListCount()< ConstantDefData.SCENE_ROLE_INFO_LISE_SIZE)
		{
			// Robots are chosen by the requester's level and go through the same conversion as
			// real players. A robot whose message comes back null is skipped, and the loop stops
			// once the count reaches the limit.
			for(Robot robot:RobModular.getLevelRobot(player.roleModular.getLevel()))
			{
				S2C_Protocol.SceneRoleInfo.Builder robotMsg = getSceneRoleInfoMsg(robot);
				if(robotMsg!=null)
				{
					sceneRoleInfoList.addSceneRoleInfoList(robotMsg);
				}
				if(sceneRoleInfoList.getSceneRoleInfoListCount()>=ConstantDefData.SCENE_ROLE_INFO_LISE_SIZE)
				{
					break;
				}
			}
		}
		// The reply is built through the queue-response helper with the scene-role-list command id
		// and sent on the requester's own session.
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_SCENE_ROLE_INFO_LIST.getId(),
				sceneRoleInfoList.build(),player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

}
