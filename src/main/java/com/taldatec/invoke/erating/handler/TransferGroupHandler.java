/*
 * Applies the outcome of a guild-leader transfer reported by the erating service, finding the
 * player by the request's roleId. A failure code goes to that player as an error plus a confirm of
 * the pending request. Success rewrites member duties in the Gang taken from the gangModular bean
 * and sends the transfer reply. The request data map must hold Long values under gangId,
 * fromRoleId and toRoleId.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.erating.PDUMessage;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.gang.Gang;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.logicserver.modular.gang.member.GangDutyType;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.ResponseCommand;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 公会转让会长
 */
public class TransferGroupHandler extends AbstractPDUMessageHandler {

	@Override
	public void handleMessage(PDUMessage responseMessage, PDUMessage requestMessage) {
		IoBuffer responseBuffer = IoBuffer.allocate(responseMessage.body.length);
		responseBuffer.put(responseMessage.body).flip();
		int resultCode = responseBuffer.getInt();
		GamePlayer gamePlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(requestMessage.roleId);
		if (resultCode != ErrorCodeDefData.SUCCESS) {
			// An absent or offline player gets nothing, and its taskId is left unchanged.
			if (gamePlayer == null || !gamePlayer.isOnline()) {
				return;
			}
			IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(retMap.get(resultCode) == null ? ErrorCodeDefData.GANG_ERROR : retMap.get(resultCode), gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session, errorMessage);

			IMessage confirmMessage = MessageHelper.buildQueueRepMessage(gamePlayer.reqCommandTaskQueue.taskId, null, gamePlayer);
			// Unlike the error above, the confirm is handed to a ResponseCommand on the player's
			// reply task queue instead of being sent directly.
			new ResponseCommand(gamePlayer.getRepCommandTaskQueue(), confirmMessage, gamePlayer.session).getIn();

			log.info("roleId : " + gamePlayer.joinGameRoleId + " <finally>确认消息messageId：" + gamePlayer.reqCommandTaskQueue.taskId + "~~~~~~~~~~~~~~~~~~!!!");
			// The task id is cleared only after the confirm carrying the old id has been built and
			// the log line written.
			gamePlayer.reqCommandTaskQueue.taskId = -1;

		} else {
			// 移交公会会长

			// 拼装byte数据
			IoBuffer requestBuffer = IoBuffer.allocate(requestMessage.body.length);
			requestBuffer.put(requestMessage.body).flip();

			Map params = (Map) requestMessage.data;
			Long gangId = (Long) params.get("gangId");
			Long fromRoleId = (Long) params.get("fromRoleId");
			Long toRoleId = (Long) params.get("toRoleId");

			// 修改转让前后的会员信息
			GangModular gangModular = (GangModular) SpringContextHolder.getBean("gangModular");
			Gang gang = gangModular.getGangById(gangId);
			if (gang != null) {
				// The demotion runs before the promotion, so if fromRoleId equals toRoleId the
				// member ends as GANG_DUTY_LEADER, not as a common member.
				gang.changeGangDuty(gang.getGangMember(fromRoleId), GangDutyType.GANG_DUTY_COMMON);
				gang.changeGangDuty(gang.getGangMember(toRoleId), GangDutyType.GANG_DUTY_LEADER);
			}

			// The success reply is sent even when no gang matched gangId and no duty changed.
			if (gamePlayer != null && gamePlayer.isOnline()) {
				// 发送更换公会会长返回
				gangModular.sendChangeGangFormReturn(gamePlayer, ErrorCodeDefData.SUCCESS);
			}
		}
	}
	
}
