/*
 * Handles accepting a friend application. The ConfirmFriendApply body gives the applicant's long
 * player id, and FriendModular.buildRelation is called with it. Only a negative result code is
 * answered, with a generic queued error reply; success sends nothing from this handler.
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
 * 同意成为好友
 * 
 *
 */
@Cmd(C2S_CommandEnum.C2S_CONFIRM_FRIEND_APPLY)
public class C2S_CONFIRM_FRIEND_APPLY extends RequestCommand<GamePlayer, FriendModular> {

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, FriendModular modular) throws Exception {
		C2S_Protocol.ConfirmFriendApply confirmFriendApply = C2S_Protocol.ConfirmFriendApply.parseFrom(message.getBody());
		long id = confirmFriendApply.getPlayerId();
		// Accepting goes to buildRelation; refusing is handled separately through deleteApply.
		int resultCode = modular.buildRelation(id);
		if (resultCode < 0) {
			IMessage repMessage = MessageHelper.buildQueueErrorRepMessage(resultCode, player);
			MessageHelper.sendMessage(player.session, repMessage);
		}
	}
}
