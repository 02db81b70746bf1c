/*
 * Handles a request to put a player on the black list. The AddBlackPlayer body gives a long player
 * id, which FriendModular.addBlack receives. A negative result code is returned as a generic
 * queued error reply; success sends nothing from this handler.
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
 * 加入到黑名单
 * 
 *
 */
@Cmd(C2S_CommandEnum.C2S_ADD_BLACK_PLAYER)
public class C2S_ADD_BLACK_PLAYER extends RequestCommand<GamePlayer, FriendModular> {

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, FriendModular modular) throws Exception {
		C2S_Protocol.AddBlackPlayer addBlackPlayer = C2S_Protocol.AddBlackPlayer.parseFrom(message.getBody());
		// Player ids are longs here, while fashion and card ids in other handlers are ints.
		long id = addBlackPlayer.getPlayerId();
		int resultCode = modular.addBlack(id);
		if (resultCode < 0) {
			IMessage repMessage = MessageHelper.buildQueueErrorRepMessage(resultCode, player);
			MessageHelper.sendMessage(player.session, repMessage);
		}
	}
}
