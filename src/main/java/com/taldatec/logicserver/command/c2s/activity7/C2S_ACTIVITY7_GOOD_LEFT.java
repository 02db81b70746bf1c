/*
 * Handles a client query about goods left to buy in the seven-day activity. The body is parsed for
 * a day number, and the Activity7Day modular sends the answer for that day itself.
 */
package com.taldatec.logicserver.command.c2s.activity7;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity7day.Activity7DayModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

public class C2S_ACTIVITY7_GOOD_LEFT extends RequestCommand<GamePlayer, Activity7DayModular> {

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer gamePlayer,
                     Activity7DayModular modular) throws Exception {
		C2S_Protocol.GetActivity7GoodLeft getActivity7GoodLeft = C2S_Protocol.GetActivity7GoodLeft.parseFrom(message.getBody());
		int day = getActivity7GoodLeft.getDay();
		modular.sendBuyGoodLeft(day);
	}

}
