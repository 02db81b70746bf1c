/*
 * Handles a client choosing one attribute fix in the tower. The chosen index is parsed from the
 * request and applied by the tower modular, and the resulting code is sent back to the requesting
 * session.
 */
package com.taldatec.logicserver.command.c2s.tower;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.tower.TowerModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_CHOICE_ATTRIBUTE_FIX)
public class C2S_CHOICE_ATTRIBUTE_FIX extends RequestCommand<GamePlayer, TowerModular> {
	@Override
	public void exec(IoSession session, IMessage message, GamePlayer cache,
			TowerModular modular) throws Exception {
		C2S_Protocol.ChoiceAttributeFix command = C2S_Protocol.ChoiceAttributeFix.parseFrom(message.getBody());
		int index = command.getIndex();
		// The index is not checked here, so choiceAttriButeFix decides whether it is valid, and
		// its code is returned whether it reports success or failure.
		int error = modular.choiceAttriButeFix(index);
		IMessage repMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_CHOICE_ATTRIBUTE_FIX.getId(), error, cache);
		MessageHelper.sendMessage(session,repMessage);
	}
}
