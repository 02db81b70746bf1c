/*
 * Handles a request to level up a card's wake-up: the card id is read from a LevelUpWakeUp message
 * and passed to the player's WakeUpModular. A negative return is taken as an error code and sent
 * back as a queued error reply; on zero or above, this command sends nothing itself.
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

@Cmd(C2S_CommandEnum.C2S_LEVEL_UP_WAKE_UP)
public class C2S_LEVEL_UP_WAKE_UP extends RequestCommand<GamePlayer, WakeUpModular> {
	@Override
	public void exec(IoSession ioSession, IMessage message, GamePlayer gamePlayer, WakeUpModular wakeUpModular) throws Exception {

		C2S_Protocol.LevelUpWakeUp levelUpWakeUp = C2S_Protocol.LevelUpWakeUp.parseFrom(message.getBody());
		int cardId = levelUpWakeUp.getCardId();
		int errorCode = wakeUpModular.levelUpWakeUp(cardId);
		if (errorCode < 0) {
			IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(errorCode, gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session, errorMessage);
			return;
		}
	}
}
