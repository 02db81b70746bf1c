/*
 * Finishes a guild-creation request. The response starts with a result code and, on success,
 * carries the new guild's ID. The requester is found by the request's roleId. On failure the
 * mapped error goes to that player and the queued command is acknowledged. On success the
 * request's data map supplies the name and camp, and GangModular.createGang builds the guild
 * locally.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.erating.PDUMessage;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.ResponseCommand;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;

public class CreateGroupHandler extends AbstractPDUMessageHandler {
	
	@Override
	public void handleMessage(PDUMessage res, PDUMessage req) {
		IoBuffer buffer = IoBuffer.allocate(res.body.length);
		buffer.put(res.body).flip();
		int resultCode = buffer.getInt();
		GamePlayer gamePlayer = (GamePlayer)ApplicationContext.playerContext.searchPlayer(req.roleId);
		if(resultCode != ErrorCodeDefData.SUCCESS){
			// Failures for players who are absent or offline are dropped with no error message and
			// no acknowledgement.
			if(gamePlayer == null || !gamePlayer.isOnline()){
				return;
			}
			//转换erating返回值
			int errorCode = (retMap.get(resultCode)==null? ErrorCodeDefData.GANG_ERROR:retMap.get(resultCode));
			IMessage queueMessage = MessageHelper.buildQueueErrorRepMessage(errorCode, gamePlayer);
			//直接向client发送一条错误消息
			MessageHelper.sendMessage(gamePlayer.session, queueMessage);
			//向客户端外部队列发送一条确认消息
			IMessage ressageOnLogic = MessageHelper.buildQueueRepMessage(gamePlayer.reqCommandTaskQueue.taskId,null, gamePlayer);
			new ResponseCommand(gamePlayer.getRepCommandTaskQueue(),ressageOnLogic,gamePlayer.session).getIn();
			//返回之后，代表此次命令已经处理完毕，故将此taskID置为－1，代表此时没有taskID等待处理
			log.info("roleId : "+ gamePlayer.joinGameRoleId + " <finally>确认消息messageId："+gamePlayer.reqCommandTaskQueue.taskId + "~~~~~~~~~~~~~~~~~~!!!");
			// Cleared only after the log line, so the log still shows the id that was
			// acknowledged.
			gamePlayer.reqCommandTaskQueue.taskId = -1;
		}else{
			IoBuffer requestBuffer = IoBuffer.allocate(req.body.length);
			requestBuffer.put(req.body).flip();
			//公会ID
			long unsignedInt = buffer.getUnsignedInt();
			Map dataMap = (Map)req.data;
			String guildName = (String)dataMap.get("gangName");
			// The data map must hold a Short under "flag" and a String under "gangName", or these
			// casts throw.
			Short camp = (Short)dataMap.get("flag");
		   
			GangModular gangModular = (GangModular)SpringContextHolder.getBean("gangModular");
			gangModular.createGang(req.roleId, camp, guildName, unsignedInt);
		}
		
	}
}
