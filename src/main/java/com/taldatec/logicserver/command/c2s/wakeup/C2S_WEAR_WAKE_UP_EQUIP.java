/*
 * Handles a request to put a wake-up equipment item on a card: the card id and equipment ref id
 * come from a WearWakeUpEquip message and go to the player's WakeUpModular. A negative return is
 * sent to the client as a queued error reply carrying that code; a zero or positive return ends
 * the command with no reply from here.
 */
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

@Cmd(C2S_CommandEnum.C2S_WEAR_WAKE_UP_EQUIP)
public class C2S_WEAR_WAKE_UP_EQUIP extends RequestCommand<GamePlayer, WakeUpModular> {
	@Override
	public void exec(IoSession ioSession, IMessage message, GamePlayer gamePlayer, WakeUpModular wakeUpModular) throws Exception {

		C2S_Protocol.WearWakeUpEquip wearWakeUpEquip = C2S_Protocol.WearWakeUpEquip.parseFrom(message.getBody());
		int cardId = wearWakeUpEquip.getCardId();
		int wakeUpEquipRefId = wearWakeUpEquip.getWakeUpEquipRefId();
		int errorCode = wakeUpModular.wearWakeUpEquip(cardId, wakeUpEquipRefId);
		if (errorCode < 0) {
			IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(errorCode, gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session, errorMessage);
			return;
		}
	}
}
