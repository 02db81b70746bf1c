/*
 * Handles a client claim for a reward by its id: the role reward module performs the claim and
 * returns an integer result code, and that code is always sent back in an S2CResultCode message
 * under the receive-reward return command.
 */
package com.taldatec.logicserver.command.c2s.reward;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.reward.RoleRewardModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_RECEIVE_REWARD)
public class C2S_RECEIVE_REWARD extends RequestCommand<GamePlayer, RoleRewardModular>
{

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player,
			RoleRewardModular modular) throws Exception {
		C2S_Protocol.ReceiveReward protocolData = C2S_Protocol.ReceiveReward.parseFrom(message.getBody());
		// Whatever code receiveReward returns, success or failure, goes to the client unchanged.
		int result = modular.receiveReward(protocolData.getRewardId());
		
		
		S2C_Protocol.S2CResultCode.Builder resultData = S2C_Protocol.S2CResultCode.newBuilder();
		resultData.setResultCode(result);
		// The reply is built through buildQueueRepMessage with the player and written to the
		// player's own session field, not the session argument.
		IMessage retMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_RECEIVE_REWARD_RETURN.getId(), resultData.build(), player);
		MessageHelper.sendMessage(player.session, retMessage);
	}

}
