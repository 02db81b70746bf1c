/*
 * Refines an outfit by passing the guid from the request and the whole parsed message to the
 * outfit module's refine. The result code it returns is sent back unchanged in an S2CResultCode
 * reply under the outfit refine return command.
 */
package com.taldatec.logicserver.command.c2s.outfit;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.outfit.OutfitModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 精炼装备
 */
@Cmd(C2S_CommandEnum.C2S_OUTFIT_REFINE)
public class C2S_OUTFIT_REFINE extends RequestCommand<GamePlayer, OutfitModular> {

	@Override
	public void exec(IoSession session, IMessage req, GamePlayer role,
			OutfitModular handler) throws Exception {

		C2S_Protocol.OutfitRefine outfitRefine = C2S_Protocol.OutfitRefine.parseFrom(req.getBody());
		int outfitId = outfitRefine.getGuid();

		// No outfit update message is sent from this command, unlike a strengthen that raises the
		// outfit's level, so any refresh of the outfit's shown state is left to the module.
		int resultCode = handler.refine(outfitId, outfitRefine);

		// 通知错误码
		S2C_Protocol.S2CResultCode.Builder s2cRC = S2C_Protocol.S2CResultCode.newBuilder();
		s2cRC.setResultCode(resultCode);

		IMessage rep = MessageHelper.buildQueueRepMessage(
				S2C_CommandEnum.S2C_OUTFIT_REFINE_RETURN.getId(),
				s2cRC.build(), role);
		MessageHelper.sendMessage(role.session, rep);
	}

}
