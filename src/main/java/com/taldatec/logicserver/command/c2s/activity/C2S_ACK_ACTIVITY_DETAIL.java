/*
 * Handles a client request for one activity's details. The handler parses the message body as an
 * AckActivityDetail and converts its integer activity type to EActivityType. It then asks the
 * activity modular to send that activity's details back to the player.
 */
package com.taldatec.logicserver.command.c2s.activity;

import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.ActivityModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

public class C2S_ACK_ACTIVITY_DETAIL extends RequestCommand<GamePlayer, ActivityModular> {

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer gamePlayer,
                     ActivityModular modular) throws Exception {
		C2S_Protocol.AckActivityDetail ackActivityDetail = C2S_Protocol.AckActivityDetail.parseFrom(message.getBody());
		int activityType = ackActivityDetail.getActivityType();
		// The raw protocol integer becomes a typed enum before it reaches the modular; what an
		// unmatched number yields is decided by EActivityType.valueOf.
		EActivityType activityTypeEnum = EActivityType.valueOf(activityType);
		modular.sendActivityDetail(activityTypeEnum);
	}

}
