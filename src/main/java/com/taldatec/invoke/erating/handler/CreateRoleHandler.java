/*
 * Finishes a role-creation request. The response holds a result code followed by the new role ID
 * as an unsigned 32-bit value. The player is taken from the userId map and is not null-checked, so
 * they must still be registered. On failure the mapped error is sent, the queued command is
 * acknowledged and taskId is reset. On success the name and role ID are stored on the player, and
 * RoleModular.requestJoinGame is called with the fixed values 5 and 1.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.erating.PDUMessage;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.ResponseCommand;

import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;

public class CreateRoleHandler extends AbstractPDUMessageHandler {

	@Override
	public void handleMessage(PDUMessage res, PDUMessage requestMessage) {
		byte[] body = res.body;
		IoBuffer b = IoBuffer.allocate(body.length);
		b.put(body);
		b.flip();
		
		// The request's data must be a Map holding a String roleName, an Integer occupation and a
		// Long gatewayid, or the casts throw.
		Map dataMap = (Map)requestMessage.data;
		String nickname = (String)dataMap.get("roleName");
		Integer occupation = (Integer)dataMap.get("occupation");
		Long gatewayid = (Long)dataMap.get("gatewayid");
		long userID = requestMessage.userId;
		GamePlayer gamePlayer = (GamePlayer)ApplicationContext.playerContext.userIdPlayerPair.get(userID);
		int resultCode = b.getInt();
		// Read before the result check and widened to long, so values above Integer.MAX_VALUE stay
		// positive; on failure it is ignored.
		long roid = b.getUnsignedInt();
		if(resultCode != ErrorCodeDefData.SUCCESS){
		    // Unmapped codes fall back to ROLE_ERROR_ROLE_NOT_EXIST.
		    int errorCode = (retMap.get(resultCode)==null? ErrorCodeDefData.ROLE_ERROR_ROLE_NOT_EXIST:retMap.get(resultCode));
			IMessage queueMessage = MessageHelper.buildQueueErrorRepMessage(errorCode,gamePlayer);
			//直接向client发送一条错误消息
			MessageHelper.sendMessage(gamePlayer.session, queueMessage);
			//向客户端外部队列发送一条确认消息
			IMessage ressageOnLogic = MessageHelper.buildQueueRepMessage(gamePlayer.reqCommandTaskQueue.taskId,null, gamePlayer);
			new ResponseCommand(gamePlayer.getRepCommandTaskQueue(),ressageOnLogic,gamePlayer.session).getIn();
			//返回之后，代表此次命令已经处理完毕，故将此taskID置为－1，代表此时没有taskID等待处理
			log.info("roleId : "+ gamePlayer.joinGameRoleId + " <finally>确认消息messageId："+gamePlayer.reqCommandTaskQueue.taskId + "~~~~~~~~~~~~~~~~~~!!!");
			gamePlayer.reqCommandTaskQueue.taskId = -1;
			return;
		}
		int authority = 5;
		int country = 1;
		gamePlayer.roleName = nickname;
		// Stored on the player before requestJoinGame, which receives the same player object.
		gamePlayer.joinGameRoleId = roid;
		RoleModular.requestJoinGame(gamePlayer,authority,occupation, country, roid); 
	}
}
