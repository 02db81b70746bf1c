/*
 * Handles the client request to view another role's information: the message body is parsed as a
 * LookOhterPvpRoleInfo protocol buffer, and the requested role id is passed with the caller to the
 * rank module's sendOtherRoleInfo.
 */
package com.taldatec.logicserver.command.c2s.rank;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.rank.RankModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_LOOK_OTHER_ROLE_INFO)
public class C2S_LOOK_OTHER_ROLE_INFO extends RequestCommand<GamePlayer, RankModular>
{

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player,
			RankModular modular) throws Exception {

		C2S_Protocol.LookOhterPvpRoleInfo protocolData =  C2S_Protocol.LookOhterPvpRoleInfo.parseFrom(message.getBody());
		long otherRoleId = protocolData.getOtherRoleId();
		// Nothing is sent from this handler, so any reply to the client comes from the rank
		// module.
		modular.sendOtherRoleInfo(player, otherRoleId);
		
	}

}
