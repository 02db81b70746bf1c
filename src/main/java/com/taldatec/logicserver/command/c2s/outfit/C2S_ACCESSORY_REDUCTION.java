/*
 * Restores an accessory for the player by passing the outfit id from the request to the outfit
 * module's accessoryReduction. Only a negative result produces a reply here, sent as a generic
 * error message; zero or positive results send nothing from this command.
 */
package com.taldatec.logicserver.command.c2s.outfit;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.outfit.OutfitModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 配件还原
 */
@Cmd(C2S_CommandEnum.C2S_ACCESSORY_REDUCTION)
public class C2S_ACCESSORY_REDUCTION extends
		RequestCommand<GamePlayer, OutfitModular> {

	@Override
	public void exec(IoSession session, IMessage req, GamePlayer role,
			OutfitModular handler) throws Exception {

		C2S_Protocol.AccessoryReduction accessoryReduction = C2S_Protocol.AccessoryReduction
				.parseFrom(req.getBody());
		int outfitId = accessoryReduction.getOutfitId();

		int resultCode = handler.accessoryReduction(outfitId);
		if (resultCode < 0) {
			// buildQueueErrorRepMessage takes the code itself, so the client sees the module's
			// exact negative value.
			IMessage rep = MessageHelper.buildQueueErrorRepMessage(resultCode,
					role);
			MessageHelper.sendMessage(role.session, rep);
		}
	}

}
