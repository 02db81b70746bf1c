/*
 * Handles a request for the recommended friend list without reading the message body.
 * FriendModular.recommend is called, and only a negative result code is answered here, with a
 * generic queued error reply.
 */
package com.taldatec.logicserver.command.c2s.friend;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.friend.FriendModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**
 * 请求推荐列表
 * 
 *
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_RECOMMEND_LIST)
public class C2S_REQUEST_RECOMMEND_LIST extends RequestCommand<GamePlayer, FriendModular> {

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, FriendModular modular) throws Exception {
		// The int returned is a status code, not the list itself.
		int result = modular.recommend();
		if (result < 0) {
			IMessage repMessage = MessageHelper.buildQueueErrorRepMessage(result, player);
			MessageHelper.sendMessage(player.session, repMessage);
		}
	}

}
