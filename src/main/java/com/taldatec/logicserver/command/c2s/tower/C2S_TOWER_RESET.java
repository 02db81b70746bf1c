/*
 * Handles a client request to reset the tower by calling the tower modular's reset, and replies
 * only when that reset fails.
 */
package com.taldatec.logicserver.command.c2s.tower;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.tower.TowerModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_TOWER_RESET)
public class C2S_TOWER_RESET extends RequestCommand<GamePlayer, TowerModular>{

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer cache,
			TowerModular modular) throws Exception {
		int error = modular.resetTower();
		// Negative codes are treated as errors and sent as an error reply, while zero or positive
		// results send nothing, so a successful reset produces no reply from this handler.
		if(error < 0){
			IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(error, cache);
			MessageHelper.sendMessage(cache.session, errorMessage);
		}
	}
	
	
}
