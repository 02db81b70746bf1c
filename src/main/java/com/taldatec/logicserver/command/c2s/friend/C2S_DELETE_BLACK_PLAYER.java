/*
 * Handles removing a player from the black list. The DeleteBlackPlayer body gives a long player
 * id, and FriendModular.deleteBlack is called with it. A negative result code is answered with a
 * generic queued error reply; zero or positive codes send nothing from here.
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
 * 移除指定id的黑名单
 * 
 *
 */
@Cmd(C2S_CommandEnum.C2S_DELETE_BLACK_PLAYER)
public class C2S_DELETE_BLACK_PLAYER extends RequestCommand<GamePlayer, FriendModular> {

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, FriendModular modular) throws Exception {
		C2S_Protocol.DeleteBlackPlayer deleteBlackPlayer = C2S_Protocol.DeleteBlackPlayer.parseFrom(message.getBody());
		long id = deleteBlackPlayer.getPlayerId();
		// This is the inverse of the add-to-black-list handler, which calls addBlack with the same
		// kind of id.
		int resultCode = modular.deleteBlack(id);
		if (resultCode < 0) {
			IMessage repMessage = MessageHelper.buildQueueErrorRepMessage(resultCode, player);
			MessageHelper.sendMessage(player.session, repMessage);
		}
	}

}
