/*
 * Breaks down several outfits at once by passing the request's whole list of outfit ids to the
 * outfit module's outfitDecompose. As with accessory restore, only a negative code from the module
 * leads to a reply here, sent as a generic error message carrying that code.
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

import java.util.List;

import org.apache.mina.core.session.IoSession;

/**
 * 装备分解
 */
@Cmd(C2S_CommandEnum.C2S_OUTFIT_DECOMPOSE)
public class C2S_OUTFIT_DECOMPOSE extends
		RequestCommand<GamePlayer, OutfitModular> {

	@Override
	public void exec(IoSession session, IMessage req, GamePlayer role,
			OutfitModular handler) throws Exception {

		C2S_Protocol.OutfitDecompose outfitDecompose = C2S_Protocol.OutfitDecompose
				.parseFrom(req.getBody());

		// The list comes straight from the parsed message; an empty list or a repeated id is not
		// checked here before the module sees it.
		List<Integer> outfitIds = outfitDecompose.getOutfitIdsList();
		int errorCode = handler.outfitDecompose(outfitIds);

		if (errorCode < 0) {
			IMessage rep = MessageHelper.buildQueueErrorRepMessage(errorCode,
					role);
			MessageHelper.sendMessage(role.session, rep);
		}

	}

}
