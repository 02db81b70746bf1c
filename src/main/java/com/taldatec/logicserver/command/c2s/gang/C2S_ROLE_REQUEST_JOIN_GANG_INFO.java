/*
 * Handles the client's request for the player's own gang join applications. Nothing is read from
 * the request body and nothing is sent from this command; the reply is left to the gang module's
 * sendRoleApplayListMsg.
 */
package com.taldatec.logicserver.command.c2s.gang;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**
 * 请求角色的入团申请信息
 */
@Cmd(C2S_CommandEnum.C2S_ROLE_REQUEST_JOIN_GANG_INFO)
public class C2S_ROLE_REQUEST_JOIN_GANG_INFO extends
		RequestCommand<GamePlayer, GangModular> {

	@Override
	public void exec(IoSession session, IMessage req, GamePlayer role,
			GangModular handler) throws Exception {

		handler.sendRoleApplayListMsg(role);
	}

}
