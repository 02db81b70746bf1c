/*
 * Handles a request to claim energy tied to another player. The DrawEnergyReward body gives that
 * player's long id, which is passed to FriendModular.rewardEnergy. A negative result code is
 * answered with a generic queued error reply; success sends nothing from here.
 */
package com.taldatec.logicserver.command.c2s.friend;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.friend.FriendModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 可以领取体力值
 * 
 *
 */
@Cmd(C2S_CommandEnum.C2S_DRAW_ENERGY_REWARD)
public class C2S_DRAW_ENERGY_REWARD extends RequestCommand<GamePlayer, FriendModular> {

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, FriendModular modular) throws Exception {
		C2S_Protocol.DrawEnergyReward drawEnergyReward = C2S_Protocol.DrawEnergyReward.parseFrom(message.getBody());
		long playerId = drawEnergyReward.getPlayerId();
		// The id names the other player, not the one making the request.
		int resultCode = modular.rewardEnergy(playerId);
		if (resultCode < 0) {
			IMessage repMessage = MessageHelper.buildQueueErrorRepMessage(resultCode, player);
			MessageHelper.sendMessage(player.session, repMessage);
		}
	}
}
