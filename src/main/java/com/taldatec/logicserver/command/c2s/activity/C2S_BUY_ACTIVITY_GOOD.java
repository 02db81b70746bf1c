/*
 * Handles a purchase inside an activity. The body is parsed into an activity type and an activity
 * ID, and the activity modular performs the purchase and returns a result code. That code is
 * wrapped in an S2CResultCode and sent back under S2C_BUY_ACTIVITY_GOOD_RET.
 */
package com.taldatec.logicserver.command.c2s.activity;

import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.activity.ActivityModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

public class C2S_BUY_ACTIVITY_GOOD extends RequestCommand<GamePlayer, ActivityModular> {

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer gamePlayer,
                     ActivityModular modular) throws Exception {
		C2S_Protocol.BuyActivityGood buyActivityGood = C2S_Protocol.BuyActivityGood.parseFrom(message.getBody());
		int activityType = buyActivityGood.getActivityType();
		int activityId = buyActivityGood.getActivityId();
		// The type integer is converted to EActivityType for the call, and the int the modular
		// returns is passed on unchanged, so success and error values are whatever the modular
		// defines.
		int result = modular.buyActivityGood(EActivityType.valueOf(activityType), activityId);
		S2C_Protocol.S2CResultCode.Builder builder = S2C_Protocol.S2CResultCode.newBuilder();
		builder.setResultCode(result);
		// The reply is built as a queued message for this player and sent on the player's own
		// session, not on the session argument.
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_BUY_ACTIVITY_GOOD_RET.getId(), builder.build(), gamePlayer);
		MessageHelper.sendMessage(gamePlayer.session, repMessage);
	}

}
