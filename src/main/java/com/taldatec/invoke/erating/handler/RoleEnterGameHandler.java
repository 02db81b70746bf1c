/*
 * Completes a role's entry into the game once the erating service answers. The player is found by
 * the request's userId, and the 4-byte result decides the reply. A failure sends a mapped error
 * code that defaults to ROLE_ERROR_ROLE_NOT_EXIST. Success records the role id, moves the player
 * into the game and answers with a RoleJoinGame message.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.erating.PDUMessage;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 角色登录
 */
public class RoleEnterGameHandler extends AbstractPDUMessageHandler {

	@Override
	public void handleMessage(PDUMessage responseMessage, PDUMessage requestMessage) {
		byte[] body = responseMessage.body;
		IoBuffer buffer = IoBuffer.allocate(body.length);
		buffer.put(body).flip();

		long userId = requestMessage.userId;
		long roleId = requestMessage.roleId;
		// player is dereferenced on both branches below, so the userId must still be mapped in
		// userIdPlayerPair when the response arrives.
		GamePlayer player = (GamePlayer) ApplicationContext.playerContext.userIdPlayerPair.get(userId);
		
		/*
		 * result int
		 */
		int result = buffer.getInt();

		if (result != ErrorCodeDefData.SUCCESS) {
			log.error(String.format("user auth ex result : %s | %s | %s |", result, userId, roleId));

			IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(retMap.get(result) == null ? ErrorCodeDefData.ROLE_ERROR_ROLE_NOT_EXIST : retMap.get(result), player);
			MessageHelper.sendMessage(player.session, errorMessage);

		} else {
			// The role id is stored before joinGame, and the success reply reads it back through
			// getJoinGameRoleId.
			player.setJoinGameRoleId(roleId);

			// 角色登陆
			try {
				// 变更玩家状态
				ApplicationContext.playerContext.joinGame(player);
				
			} catch (Exception e) {
				log.error("角色登录出现异常：userId：" + userId + "  roleId:" + roleId, e);
				IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.USER_ERROR_MESSAGE_ERROR, player);
				MessageHelper.sendMessage(player.session, errorMessage);
				// Returning here means the client never receives both the error and a RoleJoinGame
				// reply.
				return;
			}
			
			
			S2C_Protocol.RoleJoinGame.Builder roleJoinGame = S2C_Protocol.RoleJoinGame.newBuilder();
			roleJoinGame.setRoleId(player.getJoinGameRoleId());
			IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROLE_JOIN_GAME_RETURN.getId(), roleJoinGame.build(), player);
			MessageHelper.sendMessage(player.session, repMessage);
		}
	}

}
