/*
 * Finishes account creation. The request's data map carries the player, user name, password and
 * user type, and the response starts with a result code. On failure the mapped error, falling back
 * to ROLE_ERROR_USER_INFO_ERROR, goes to the player, and the queued command is acknowledged and
 * its taskId reset. On success the same credentials are passed straight to
 * UserModular.requestLogin_PC with 0.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.erating.PDUMessage;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.user.UserModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.ResponseCommand;

import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;

public class CreateUserHandler extends AbstractPDUMessageHandler {

	@Override
	public void handleMessage(PDUMessage res, PDUMessage requestMessage) {
		byte[] body = res.body;
		IoBuffer buff = IoBuffer.allocate(body.length);
		buff.put(body).flip();
		
		Map dataMap = (Map)requestMessage.data;
		Integer resultCode = buff.getInt();
		GamePlayer gamePlayer = (GamePlayer) dataMap.get("player");
		String userName = (String)dataMap.get("userName");
		String password = (String)dataMap.get("pwd");
		// Unboxed to int, so a missing "userType" entry throws NullPointerException.
		int userType    = (Integer)dataMap.get("userType");
		if(resultCode !=ErrorCodeDefData.SUCCESS ){

			// The password is replaced by a fixed mask so it never reaches the log.
			log.error(String.format("user auth ex result : %s | %s | %s |", userName,"******",userType));

		    int errorCode = (retMap.get(resultCode)==null? ErrorCodeDefData.ROLE_ERROR_USER_INFO_ERROR:retMap.get(resultCode));
		    IMessage queueMessage = MessageHelper.buildQueueErrorRepMessage(errorCode,gamePlayer);
			//直接向client发送一条错误消息
			MessageHelper.sendMessage(gamePlayer.session, queueMessage);
			//向客户端外部队列发送一条确认消息
			IMessage ressageOnLogic = MessageHelper.buildQueueRepMessage(gamePlayer.reqCommandTaskQueue.taskId,null, gamePlayer);
			new ResponseCommand(gamePlayer.getRepCommandTaskQueue(),ressageOnLogic,gamePlayer.session).getIn();
			//返回之后，代表此次命令已经处理完毕，故将此taskID置为－1，代表此时没有taskID等待处理
			log.info("roleId : "+ gamePlayer.joinGameRoleId + " <wait>确认消息messageId："+gamePlayer.reqCommandTaskQueue.taskId + "~~~~~~~~~~~~~~~~~~!!!");
			// Reset after the log line so the logged id is the one just acknowledged.
			gamePlayer.reqCommandTaskQueue.taskId = -1;
			return;
		}
		// send user login
		UserModular.requestLogin_PC(gamePlayer, userName, password, 0);	
	}
}
