/*
 * Handles a request to replace a foster slot. The ReplaceFoster body gives only a card id, which
 * is passed to FosterModular.replaceFoster. A negative result code is answered with a generic
 * queued error reply; zero or positive codes send nothing from here.
 */
package com.taldatec.logicserver.command.c2s.foster;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.foster.FosterModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 替换寄养位
 * 
 *
 */
@Cmd(C2S_CommandEnum.C2S_REPLACE_FOSTER)
public class C2S_REPLACE_FOSTER extends RequestCommand<GamePlayer, FosterModular> {

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, FosterModular modular) throws Exception {
		C2S_Protocol.ReplaceFoster replaceFoster = C2S_Protocol.ReplaceFoster.parseFrom(message.getBody());
		int uniqId = replaceFoster.getCardId();
		// Unlike the place-in request, no time or definition id is sent, only the card id.
		int resultCode = modular.replaceFoster(uniqId);
		if (resultCode < 0) {
			IMessage repMessage = MessageHelper.buildQueueErrorRepMessage(resultCode, player);
			MessageHelper.sendMessage(player.session, repMessage);
		}
	}

}
