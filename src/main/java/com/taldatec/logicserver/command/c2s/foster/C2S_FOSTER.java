/*
 * Handles a request to put a card into a foster slot. The Foster body gives a card id, a time and
 * a foster definition id. FosterModular.foster takes them in the order definition id, time, card
 * id. Only a negative result is answered, with a generic queued error reply.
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
 * 放入寄养位
 * 
 *
 */
@Cmd(C2S_CommandEnum.C2S_FOSTER)
public class C2S_FOSTER extends RequestCommand<GamePlayer, FosterModular> {

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, FosterModular modular) throws Exception {
		C2S_Protocol.Foster foster = C2S_Protocol.Foster.parseFrom(message.getBody());
		int uniqId = foster.getCardId();
		int time = foster.getTime();
		int id = foster.getFosterDefId();
		// The argument order differs from the field order read above, so keep it when editing.
		int resultCode = modular.foster(id, time, uniqId);
		if (resultCode < 0) {
			// The error reply carries only the code, with no command id.
			IMessage repMessage = MessageHelper.buildQueueErrorRepMessage(resultCode, player);
			MessageHelper.sendMessage(player.session, repMessage);
		}
	}

}
