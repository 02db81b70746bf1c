/*
 * Handles the joint-authentication response. It decodes the fixed-layout body, then either rejects
 * the login or binds the returned user id, user name and token to the player in the request data.
 * That data must be a map with a GamePlayer under "player" and an Integer under "authType". A
 * failure sends a mapped error and then a confirm. On success, authType 0 logs in and sends user
 * info, authType 1 reconnects, and every value except 1 ends with a confirm.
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

public class JointAuthenHandler extends AbstractPDUMessageHandler {

	/**
	 * Builds a null-body queue reply whose id is the player's current reqCommandTaskQueue.taskId
	 * and sends it on player.session, not on the session found by handleMessage.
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
		 * userId int(4)
		 * userType byte(1)
		 * adultFlag byte(1)
		 * userClass byte(1)
		 * reserve byte(1) 预留
		 * userPoint int(4) 用户当前点数
		 * promoterId int(4) 该用户的推广人
		 * userFlag int(4) 用户标记
		 * byte(4) 预留
		 * token buffer(220byte) 用户登录令牌
		 * userName buffer(32byte)
		 */
		Integer result = buffer.getInt();
		// The 4-byte fields are read signed and then widened, so FF FF FF FF becomes -1 here, not
		// 4294967295.
		long userId = buffer.getInt();
		byte userType = buffer.get();
		byte adultFlag = buffer.get();
		byte userClass = buffer.get();
		byte reserve = buffer.get();
		int userPoint = buffer.getInt();
		long promoterId = buffer.getInt();
		int userFlag = buffer.getInt();
		buffer.getInt();
		// The token starts at byte 28 (4+4+1+1+1+1+4+4+4+4) and the user name at byte 248, so a
		// full body is 280 bytes.
		String token = getStringByLength(buffer, 220);
		String userName = getStringByLength(buffer, 32);

		GamePlayer gamePlayer = (GamePlayer) map.get("player");
		int authType = (Integer) map.get("authType");

		IoSession session = SessionHolder.getSession(requestMessage.sessionId);
		// When no session matches the request's sessionId, the player gets neither an error nor a
		// confirm.
		if (session == null) {
			return;
		}

		if (result != ErrorCodeDefData.SUCCESS) {
			Integer errorCode = retMap.get(result);
			log.error(String.format("user auth ex result : %s | %s | %s | %s | %s | %s | %s |  %s |  %s |", result, userId, userType, adultFlag, userClass, reserve, userPoint, promoterId, userFlag));

			IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(errorCode == null ? ErrorCodeDefData.USER_ERROR_USER_NOT_EXIST : errorCode, gamePlayer);
			MessageHelper.sendMessage(session, errorMessage);

			sendConfirmCommand(gamePlayer);
		} else {

			gamePlayer.setUserId(userId);
			gamePlayer.setUserName(userName);
			gamePlayer.setPassword(token);

			if (authType == 0) {
				GamePlayer nowPlayer = (GamePlayer) ApplicationContext.playerContext.userLogin(gamePlayer);
				UserModular.sendUserInfo(nowPlayer);
			}

			// A reconnect sends no confirm here; authType 0 and any other value fall through to
			// sendConfirmCommand.
			if (authType == 1) {
				// 重连
				ApplicationContext.playerContext.reconnect(gamePlayer, C2S_CommandEnum.C2S_RECONNECT);
			} else {
				sendConfirmCommand(gamePlayer);
			}

		}
	}

}
