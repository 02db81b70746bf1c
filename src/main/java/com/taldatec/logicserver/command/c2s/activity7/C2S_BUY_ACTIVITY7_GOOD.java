/*
 * Handles a purchase request for a given day through the Activity7Day modular, which performs the
 * purchase and returns a result code.
 */
package com.taldatec.logicserver.command.c2s.activity7;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity7day.Activity7DayModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

public class C2S_BUY_ACTIVITY7_GOOD extends RequestCommand<GamePlayer, Activity7DayModular> {

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer gamePlayer,
                     Activity7DayModular modular) throws Exception {
		C2S_Protocol.BuyActivity7Good buyActivity7Good = C2S_Protocol.BuyActivity7Good.parseFrom(message.getBody());
		int day = buyActivity7Good.getDay();
		int resultCode = modular.buyGood(day);
		// Only a negative code produces a reply here, as a queued error message carrying that
		// code; for zero or positive codes this handler sends nothing.
		if (resultCode < 0) {
			IMessage errorMsg = MessageHelper.buildQueueErrorRepMessage(resultCode, gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session, errorMsg);
		}
	}

}
