/*
 * Takes feedback text from the game interface and writes it to the log. The FeedBack body's
 * content goes to the logger named FEED_BACK at error level. The UserModular argument is not used,
 * and the client gets no reply.
 */
package com.taldatec.logicserver.command.c2s.feedback;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.user.UserModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 游戏界面触发的反馈信息
 *
 */
@Cmd(C2S_CommandEnum.C2S_FEED_BACK)
public class C2S_FEED_BACK extends RequestCommand<GamePlayer, UserModular> {

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, UserModular modular) throws Exception {
		C2S_Protocol.FeedBack back = C2S_Protocol.FeedBack.parseFrom(message.getBody());
		String str = back.getContent();
		// The logger is found by name on each request, so log settings can send this name to its
		// own output.
		Logger logger = LoggerFactory.getLogger("FEED_BACK");
		logger.error(str);
	}

}
