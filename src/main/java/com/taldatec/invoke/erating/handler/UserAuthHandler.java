/*
 * Handles the user-authentication response. It decodes a 20-byte body, then rejects the login,
 * creates the account, or binds the user to the player in the request data. The request map must
 * hold "player", "userName", "pwd", "hardwareSN1" and the Integers "userType" and "authType".
 * Unboxing throws if either Integer is missing, even before the session check. Success follows the
 * joint-authentication flow, except that name and password come from the request and a reconnect
 * uses C2S_RECONNECT_PC.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.erating.PDUMessage;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.user.UserModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.SessionHolder;

import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;

/**
 * 玩家登录
 */
public class UserAuthHandler extends AbstractPDUMessageHandler {

	/** 是否本地调试 */
	private static final boolean localAuth = false;

	/** 认证返回超时时间 */
	private static final int authTimeout = 5;

	/**
	 * Sends a null-body queue reply whose id is the player's current reqCommandTaskQueue.taskId,
	 * on player.session.
	 */
	private void sendConfirmCommand(GamePlayer player) {
		// 发送确认协议
		int confirmMessageId = player.reqCommandTaskQueue.taskId;
		IMessage confirmMessage = MessageHelper.buildQueueRepMessage(confirmMessageId, null, player);
		MessageHelper.sendMessage(player.session, confirmMessage);

		log.info("roleId : " + player.joinGameRoleId + " <wait>确认消息messageId：" + confirmMessageId + "~~~~~~~~~~~~~~~~~~!!!");
	}

	@Override
	public void handleMessage(PDUMessage responseMessage, PDUMessage requestMessage) {
		// 拼装byte数据
		byte[] body = responseMessage.body;
		IoBuffer buffer = IoBuffer.allocate(body.length);
		buffer.put(body).flip();

		Map<String, Object> map = (Map<String, Object>) requestMessage.data;
		/*
		 * result int(4) 验证结果
		 * userId unsigned int(4)
		 * userType byte(1) 第4位为绑定标志
		 * adultFlag byte(1)
		 * userClass byte(1)
		 * reserve byte(1) 预留
		 * userPoint int(4) 用户当前点数
		 * promoterId unsigned int(4) 该用户的推广人
		 */
		Integer result = buffer.getInt();
		// Read unsigned into a long, so bytes FF FF FF FF give 4294967295 instead of -1.
		long userId = buffer.getUnsignedInt();
		byte userTypeFlag = buffer.get();
		// bind is the inverse of bit 0x08 of the user-type byte. For 0x0C, 0x0C & 0x08 = 8, so
		// bind is 0; for 0x04 the mask gives 0, so bind is 1.
		byte bind = ((userTypeFlag & 0x08) > 0) ? (byte) 0x00 : (byte) 0x01;
		byte adultFlag = buffer.get();
		byte userClass = buffer.get();
		byte reserve = buffer.get();
		int userPoint = buffer.getInt();
		long promoterId = buffer.getUnsignedInt();

		GamePlayer gamePlayer = (GamePlayer) map.get("player");
		String userName = (String) map.get("userName");
		String password = (String) map.get("pwd");
        String device = (String) map.get("hardwareSN1");
        int userType = (Integer) map.get("userType");
		int authType = (Integer) map.get("authType");

		IoSession session = SessionHolder.getSession(requestMessage.sessionId);
		// A vanished session ends handling with no error, no confirm and no account creation.
		if (session == null) {
			return;
		}

		if (result != ErrorCodeDefData.SUCCESS) {
			Integer errorCode = retMap.get(result);
			// Only an explicit mapping to USER_ERROR_USER_NOT_EXIST creates the account. An
			// unmapped result instead reports that same code to the client, followed by a confirm.
			if (errorCode != null && errorCode == ErrorCodeDefData.USER_ERROR_USER_NOT_EXIST) {
				UserModular.createUser(gamePlayer, userName, password);

			} else {
				log.error(String.format("user auth ex result : %s | %s | %s | %s | %s | %s | %s |  %s |", result, userId, userType, adultFlag, userClass, reserve, userPoint, promoterId, 1L));

				IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(errorCode == null ? ErrorCodeDefData.USER_ERROR_USER_NOT_EXIST : errorCode, gamePlayer);
				MessageHelper.sendMessage(session, errorMessage);

				sendConfirmCommand(gamePlayer);
			}
		} else {
			gamePlayer.setUserId(userId);
			gamePlayer.setUserName(userName);
			gamePlayer.setPassword(password);

			if (authType == 0) {
				GamePlayer nowPlayer = (GamePlayer) ApplicationContext.playerContext.userLogin(gamePlayer);
				// 返回用户信息
				UserModular.sendUserInfo(nowPlayer);
			}

			if (authType == 1) {
				// 重连
				ApplicationContext.playerContext.reconnect(gamePlayer, C2S_CommandEnum.C2S_RECONNECT_PC);
			} else {
				sendConfirmCommand(gamePlayer);
			}

		}
	}
}
