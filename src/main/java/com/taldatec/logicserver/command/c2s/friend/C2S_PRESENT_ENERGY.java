/*
 * Handles giving energy to a friend. The PresentEnergy body gives the friend's long player id, and
 * FriendModular.presentEnergy is called with it. A negative result code is answered with a generic
 * queued error reply; zero or positive codes send nothing from this handler.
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
 * 赠送指定id的好友体力
 * 
 *
 */
@Cmd(C2S_CommandEnum.C2S_PRESENT_ENERGY)
public class C2S_PRESENT_ENERGY extends RequestCommand<GamePlayer, FriendModular> {

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, FriendModular modular) throws Exception {
		C2S_Protocol.PresentEnergy presentEnergy = C2S_Protocol.PresentEnergy.parseFrom(message.getBody());
		long id = presentEnergy.getPlayerId();
		// Giving goes through presentEnergy; claiming goes through rewardEnergy in its own
		// handler.
		int resultCode = modular.presentEnergy(id);
		if (resultCode < 0) {
			IMessage repMessage = MessageHelper.buildQueueErrorRepMessage(resultCode, player);
			MessageHelper.sendMessage(player.session, repMessage);
		}
	}
}
