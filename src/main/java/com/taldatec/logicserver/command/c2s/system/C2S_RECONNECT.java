/*
 * Handles a reconnect by running the normal login path again. The Reconnect message's two string
 * parameters are read as a username and a session string and passed to UserModular.requestLogin
 * with 1 as the last argument, so login checks and any reply happen there.
 */
package com.taldatec.logicserver.command.c2s.system;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.user.UserModular;
import com.taldatec.net.modular.BaseModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_RECONNECT)
public class C2S_RECONNECT extends RequestCommand <GamePlayer, BaseModular>{

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, BaseModular ctrl) throws Exception {
		C2S_Protocol.Reconnect reconnect = 
				C2S_Protocol.Reconnect.parseFrom(message.getBody());
		String username = reconnect.getParam1();
		String sessionStr = reconnect.getParam2();
		
		UserModular.requestLogin(player, username, sessionStr, 1);
	}

}
