/*
 * Handles refusing a friend application. The RefuseFriendApply body gives the applicant's long
 * player id, which is printed to standard output and then passed to FriendModular.deleteApply.
 * Only a negative result is answered, with a generic queued error reply.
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
 * 拒绝成为好友
 * 
 *
 */
@Cmd(C2S_CommandEnum.C2S_REFUSE_FRIEND_APPLY)
public class C2S_REFUSE_FRIEND_APPLY extends RequestCommand<GamePlayer, FriendModular> {

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, FriendModular modular) throws Exception {
		C2S_Protocol.RefuseFriendApply refuseFriendApply = C2S_Protocol.RefuseFriendApply.parseFrom(message.getBody());
		long id = refuseFriendApply.getPlayerId();
		// This goes to standard output, not to a logger, on every refusal.
		System.out.println("拒绝：" + id);
		// Refusing only removes the application through deleteApply; no relation call is made.
		int result = modular.deleteApply(id);
		if (result < 0) {
			IMessage repMessage = MessageHelper.buildQueueErrorRepMessage(result, player);
			MessageHelper.sendMessage(player.session, repMessage);
		}
	}
}
