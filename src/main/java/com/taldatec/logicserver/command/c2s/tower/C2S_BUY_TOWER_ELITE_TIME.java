/*
 * Handles a client request to buy extra elite tower attempts. The requested count is read from the
 * message and handed to the tower modular, and the resulting code is sent back as a result reply.
 */
package com.taldatec.logicserver.command.c2s.tower;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.tower.TowerModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

public class C2S_BUY_TOWER_ELITE_TIME extends RequestCommand<GamePlayer, TowerModular>{

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer cache,
			TowerModular modular) throws Exception {
		C2S_Protocol.BuyTowerEliteTime command =C2S_Protocol.BuyTowerEliteTime.parseFrom(message.getBody());
		
		int times = command.getBuyTime();
		// The count is forwarded as parsed, so zero or negative counts reach buyTowerEliteTimes
		// unchanged and are judged there.
		int error = modular.buyTowerEliteTimes(times);
		IMessage repMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_BUY_TOWER_ELITE_TIME_RESULT.getId(),error,cache);
		MessageHelper.sendMessage(cache.session,repMessage);
	}

	
}
