/*
 * Strengthens an accessory by passing the request's equip id and the whole parsed message to the
 * outfit module's strengthen, which returns an OutfitStrengthenResult. Only its return code
 * reaches the client, in an S2CResultCode reply. The other fields of the result are not sent, and
 * unlike outfit strengthening no task event is raised.
 */
package com.taldatec.logicserver.command.c2s.outfit;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.outfit.OutfitModular;
import com.taldatec.logicserver.modular.outfit.OutfitStrengthenResult;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 强化配件
 */
@Cmd(C2S_CommandEnum.C2S_ACCESSORY_STRENGTH)
public class C2S_ACCESSORY_STRENGTHEN extends
		RequestCommand<GamePlayer, OutfitModular> {

	@Override
	public void exec(IoSession session, IMessage req, GamePlayer role,
			OutfitModular handler) throws Exception {

		C2S_Protocol.AccessoryStrength accessoryStrength = C2S_Protocol.AccessoryStrength
				.parseFrom(req.getBody());

		int equipId = accessoryStrength.getEquipId();
		// 强化
		OutfitStrengthenResult result = handler.strengthen(equipId,
				accessoryStrength);

		// 创建部分返回信息
		S2C_Protocol.S2CResultCode.Builder s2cRC = S2C_Protocol.S2CResultCode.newBuilder();
		// The code goes out as the module set it. A success with an upgrade of 0 is not turned
		// into a failure here, as it is in C2S_OUTFIT_STRENGTHEN.
		s2cRC.setResultCode(result.getReturnCode());

		IMessage rep = MessageHelper.buildQueueRepMessage(
				S2C_CommandEnum.S2C_ACCESSORY_STRENGTH_RETURN.getId(),
				s2cRC.build(), role);
		MessageHelper.sendMessage(role.session, rep);

	}

}
