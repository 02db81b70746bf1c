/*
 * Handles the client request for the list of roles that can be robbed for one piece: the body is
 * parsed as RequestRobbedRoleInfoList, and its piece reference id goes to the rob module's
 * getRobList.
 */
package com.taldatec.logicserver.command.c2s.rob;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.rob.RobModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_REQUEST_ROBBED_ROLEINFO_LIST)
public class C2S_REQUEST_ROBBED_ROLEINFO_LIST extends RequestCommand<GamePlayer, RobModular> {
	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, RobModular modular) throws Exception {
		C2S_Protocol.RequestRobbedRoleInfoList protocol = C2S_Protocol.RequestRobbedRoleInfoList
		        .parseFrom(message.getBody());
		// Nothing is sent from this handler, so any list sent to the client comes from the rob
		// module.
		modular.getRobList(player, protocol.getPieceRefId());
	}
}
