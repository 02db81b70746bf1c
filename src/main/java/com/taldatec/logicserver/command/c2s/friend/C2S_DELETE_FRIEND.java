/*
 * Handles deleting a friend. The DeleteFriend body gives the friend's long player id, and
 * FriendModular.reliefRelation is called with it. Only a negative result code is sent back, as a
 * generic queued error reply; success sends nothing from this handler.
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
 * 删除指定id的好友
 * 
 *
 */
@Cmd(C2S_CommandEnum.C2S_DELETE_FRIEND)
public class C2S_DELETE_FRIEND extends RequestCommand<GamePlayer, FriendModular> {

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, FriendModular modular) throws Exception {
		C2S_Protocol.DeleteFriend deleteFriend = C2S_Protocol.DeleteFriend.parseFrom(message.getBody());
		long id = deleteFriend.getPlayerId();
		// Deleting goes to reliefRelation, the counterpart of the buildRelation call used when an
		// application is accepted.
		int resultCode = modular.reliefRelation(id);
		if (resultCode < 0) {
			IMessage repMessage = MessageHelper.buildQueueErrorRepMessage(resultCode, player);
			MessageHelper.sendMessage(player.session, repMessage);
		}
	}
}
