/*
 * Handles a client request to buy the tower's secret goods. The message body is not read, the
 * tower modular performs the purchase, and its code is returned in a result reply.
 */
package com.taldatec.logicserver.command.c2s.tower;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.tower.TowerModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_BUY_TOWER_SECRET_GOOD)
public class C2S_BUY_TOWER_SECRET_GOOD extends RequestCommand<GamePlayer, TowerModular> {

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer cache,
			TowerModular modular) throws Exception {
		int error = modular.buyTowerSecretGood();
		IMessage repMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_BUY_TOWER_SECRET_GOOD.getId(),error,cache);
		// The reply goes out on the session the request arrived on, rather than on cache.session.
		MessageHelper.sendMessage(session,repMessage);
	}
	
	
}
