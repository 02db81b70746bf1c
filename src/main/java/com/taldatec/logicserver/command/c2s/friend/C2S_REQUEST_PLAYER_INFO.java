/*
 * Answers a request for another player's social profile. The RequestPlayerInfo body gives a long
 * player id, and FriendModular.getSocialityRoleMsg returns a SocialityRole builder for it. When
 * the builder is not null it is built and sent as an S2C_SOCIALITY_ROLE reply.
 */
package com.taldatec.logicserver.command.c2s.friend;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.friend.FriendModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 请求指定id的角色信息
 * 
 *
 */
public class C2S_REQUEST_PLAYER_INFO extends RequestCommand<GamePlayer, FriendModular> {

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, FriendModular modular) throws Exception {
		C2S_Protocol.RequestPlayerInfo requestPlayerInfo = C2S_Protocol.RequestPlayerInfo.parseFrom(message.getBody());
		long id = requestPlayerInfo.getPlayerId();
		S2C_Protocol.SocialityRole.Builder builder = modular.getSocialityRoleMsg(id);
		// A null builder sends nothing at all, not even an error code, so the client gets no
		// answer.
		if (builder != null) {
			IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_SOCIALITY_ROLE.getId(), builder.build(), player);
			MessageHelper.sendMessage(player.session, repMessage);
		}
	}

}
