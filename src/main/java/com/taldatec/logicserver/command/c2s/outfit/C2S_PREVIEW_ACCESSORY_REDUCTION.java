/*
 * Asks the outfit module for an accessory restore preview of the outfit id given in the request,
 * through accessoryReductionPreview. Only a negative result yields a reply here, sent as a generic
 * error message with that code.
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
 * 配件还原预览
 */
@Cmd(C2S_CommandEnum.C2S_PREVIEW_ACCESSORY_REDUCTION)
public class C2S_PREVIEW_ACCESSORY_REDUCTION extends
		RequestCommand<GamePlayer, OutfitModular> {

	@Override
	public void exec(IoSession session, IMessage req, GamePlayer role,
			OutfitModular handler) throws Exception {

		C2S_Protocol.PreviewAccessoryReduction previewAccessoryReduction = C2S_Protocol.PreviewAccessoryReduction
				.parseFrom(req.getBody());
		int outfitId = previewAccessoryReduction.getOutfitId();

		int resultCode = handler.accessoryReductionPreview(outfitId);

		// Mirrors C2S_ACCESSORY_REDUCTION: it reads the same request field and applies the same
		// sign test, and differs only in the module method it calls.
		if (resultCode < 0) {
			IMessage rep = MessageHelper.buildQueueErrorRepMessage(resultCode,
					role);
			MessageHelper.sendMessage(role.session, rep);
		}
	}

}
