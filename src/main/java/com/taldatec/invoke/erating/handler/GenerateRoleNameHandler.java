/*
 * Finishes a random role-name request. The response holds a result code, an integer that is
 * skipped, and the name string. The player is taken from the userId map without a null check. On
 * failure the mapped error, falling back to ROLE_ERROR, is sent; on success the name goes to the
 * client as S2C_RANDOM_ROLE_NAME. Unlike the other handlers here, both paths then acknowledge the
 * queued command and reset taskId.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.erating.EratingClientHandler;
import com.taldatec.invoke.erating.PDUMessage;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.ResponseCommand;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.buffer.IoBuffer;

public class GenerateRoleNameHandler extends AbstractPDUMessageHandler {

	@Override
	public void handleMessage(PDUMessage res, PDUMessage requestMessage) {

		byte[] body = res.body;
		IoBuffer b = IoBuffer.allocate(body.length);
		b.put(body);
		b.flip();
		int resultCode = b.getInt();
		// This integer is skipped so the buffer reaches the name field.
		b.getInt();
		// Read before the result check, so the buffer is parsed the same way whatever the outcome.
		String nickname = EratingClientHandler.getString(b);
		
		long userID = requestMessage.userId;
		GamePlayer gamePlayer = (GamePlayer)ApplicationContext.playerContext.userIdPlayerPair.get(userID);


		if(resultCode != ErrorCodeDefData.SUCCESS){
			int errorCode = (retMap.get(resultCode)==null? ErrorCodeDefData.ROLE_ERROR:retMap.get(resultCode));
			IMessage ressage = MessageHelper.buildQueueErrorRepMessage(errorCode,gamePlayer);
			//直接向client发送一条错误消息
			MessageHelper.sendMessage(gamePlayer.session, ressage);
		}else{
			S2C_Protocol.StringValue.Builder result = S2C_Protocol.StringValue.newBuilder();
			result.setStringValue(nickname);
			// Here the first argument is the command id; the acknowledgement below passes the task
			// id in that position.
			IMessage ressage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_RANDOM_ROLE_NAME.getId(), result.build(), gamePlayer);
			//direct send to  client
			MessageHelper.sendMessage(gamePlayer.session, ressage);
		}

		//向客户端外部队列发送一条确认消息
		IMessage ressageOnLogic = MessageHelper.buildQueueRepMessage(gamePlayer.reqCommandTaskQueue.taskId,
				null, gamePlayer);
		// Reached on both success and failure, so every response ends the waiting command.
		new ResponseCommand(gamePlayer.getRepCommandTaskQueue(),ressageOnLogic,gamePlayer.session).getIn();
		//返回之后，代表此次命令已经处理完毕，故将此taskID置为－1，代表此时没有taskID等待处理
		log.info("roleId : "+ gamePlayer.joinGameRoleId + " <finally>确认消息messageId："+gamePlayer.reqCommandTaskQueue.taskId + "~~~~~~~~~~~~~~~~~~!!!");
		// Reset after the log line so the logged id is the one just acknowledged.
		gamePlayer.reqCommandTaskQueue.taskId = -1;
	}

}
