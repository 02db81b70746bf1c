/*
 * Claims one stage reward for the player. The request body gives a stage id and an index,
 * StageRewardModular decides the outcome, and its integer result code is sent back to the client
 * in an S2CResultCode message on the player's session.
 */
package com.taldatec.logicserver.command.c2s.stagereward;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.stagereward.StageRewardModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

public class C2S_ROLE_STAGE_REWARD_RECEIVE extends RequestCommand<GamePlayer, StageRewardModular> {

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, StageRewardModular stageRewardModular)
			throws Exception {

		C2S_Protocol.StageRewardReceive stageRewardReceive = C2S_Protocol.StageRewardReceive.parseFrom(message.getBody());
		int stageId = stageRewardReceive.getStageId();
		
		int index = stageRewardReceive.getIndex();
		// The modular's return value is forwarded unchanged and not interpreted here, so success
		// and failure both produce a reply.
		int resultCode = stageRewardModular.receiveStageReward(stageId, index);

		S2C_Protocol.S2CResultCode.Builder builder = S2C_Protocol.S2CResultCode.newBuilder();
		builder.setResultCode(resultCode);
		IMessage iMessage = MessageHelper.buildQueueRepMessage(
				S2C_CommandEnum.S2C_ROLE_STAGE_REWARD_RECEIVE_RETURN.getId(), builder.build(), player);
		MessageHelper.sendMessage(player.session, iMessage);

	}

}
