/*
 * Finishes a guild-dissolution request. The response starts with a result code, and the requester
 * is found by the request's roleId. On failure an online requester gets the mapped error, falling
 * back to GANG_ERROR, and the queued command is acknowledged. On success the guild ID is read from
 * the request's data and the guild is removed from the GangManager singleton. The requester is
 * told of success only if still online. On the success path this method itself neither
 * acknowledges the queue nor resets taskId.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.erating.PDUMessage;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.gang.Gang;
import com.taldatec.logicserver.modular.gang.GangManager;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.ResponseCommand;
import com.taldatec.net.util.SpringContextHolder;

import org.apache.mina.core.buffer.IoBuffer;

public class DeleteGroupHandler extends AbstractPDUMessageHandler {
	
	@Override
	public void handleMessage(PDUMessage res, PDUMessage req) {
		IoBuffer buffer = IoBuffer.allocate(res.body.length);
		buffer.put(res.body).flip();
		int resultCode = buffer.getInt();
		GamePlayer gamePlayer = (GamePlayer)ApplicationContext.playerContext.searchPlayer(req.roleId);
		if(resultCode != ErrorCodeDefData.SUCCESS){
			// Failures for players who are absent or offline are dropped silently.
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
			// Reset after the log line so the log still shows the acknowledged id.
			gamePlayer.reqCommandTaskQueue.taskId = -1;
		}else{
			//获取要解散的工会的ID
			long gangId = (Long)req.data;
			//返回成功
			GangModular gangModular = (GangModular)SpringContextHolder.getBean("gangModular");
			Gang gangById = gangModular.getGangById(gangId);
			// A guild already gone from the lookup is skipped, so removal happens at most once
			// here.
			if(gangById != null){
				//移除工会
				GangManager.getInstance().removeGang(gangById);
			}
			// Removal above runs even if the requester went offline; only the notification depends
			// on their presence.
			if(gamePlayer != null && gamePlayer.isOnline()){
				//返回工会解散成功
				gangModular.sendChangeGangFormReturn(gamePlayer, ErrorCodeDefData.SUCCESS);
			}
		}
		
	}
}
