/*
 * Handles a client request for the activity summary list. The message body is never read, and the
 * activity modular both builds the list and sends it.
 */
package com.taldatec.logicserver.command.c2s.activity;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.ActivityModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

public class C2S_ACK_ACTIVITY_SUMMARY_LIST extends RequestCommand<GamePlayer, ActivityModular> {

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer gamePlayer,
                     ActivityModular modular) throws Exception {
		modular.sendActivitySummaryList();
	}

}
