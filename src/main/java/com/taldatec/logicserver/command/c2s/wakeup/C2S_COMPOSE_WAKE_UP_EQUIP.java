package com.taldatec.logicserver.command.c2s.wakeup;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.wakeup.WakeUpModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_COMPOSE_WAKE_UP_EQUIP)
public class C2S_COMPOSE_WAKE_UP_EQUIP extends RequestCommand<GamePlayer, WakeUpModular> {
	/**
	 * Composes the wake-up equipment with the given ref id from the materials its row names.
	 */
	@Override
	public void exec(IoSession ioSession, IMessage message, GamePlayer gamePlayer, WakeUpModular wakeUpModular) throws Exception {

		C2S_Protocol.ComposeWakeUpEquip composeWakeUpEquip = C2S_Protocol.ComposeWakeUpEquip.parseFrom(message.getBody());
		int targetWakeUpEquipRefId = composeWakeUpEquip.getTargetWakeUpEquipRefId();
		int errorCode = wakeUpModular.composeWakeUpEquip(targetWakeUpEquipRefId);
		// A negative result is an error code and is returned to the client as an error message.
		if (errorCode < 0) {
			IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(errorCode, gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session, errorMessage);
			return;
		}
	}
}
