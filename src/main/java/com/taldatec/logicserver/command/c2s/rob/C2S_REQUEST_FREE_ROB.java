/*
 * Handles the client request for the free rob timer: the message body is not read, and the rob
 * module is asked to send the timer to the player.
 */
package com.taldatec.logicserver.command.c2s.rob;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.rob.RobModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_REQUEST_FREE_ROB)
public class C2S_REQUEST_FREE_ROB extends RequestCommand<GamePlayer, RobModular> {
	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, RobModular modular) throws Exception {
		modular.sendFreeRobTimer(player);
	}
}
