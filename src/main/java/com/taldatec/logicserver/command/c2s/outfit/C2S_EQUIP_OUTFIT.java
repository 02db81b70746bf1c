/*
 * Equips an outfit onto a card for the player. If getEquipedSameTypeOutfit finds an equipped
 * outfit of the same type, the two outfits swap cards through exchangeEquipCardId; otherwise the
 * outfit's card id is changed directly. Update messages go out for every outfit touched. Then an
 * EquipOutfitResult with the card id, the outfit guid and the result code is sent.
 */
package com.taldatec.logicserver.command.c2s.outfit;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.outfit.Outfit;
import com.taldatec.logicserver.modular.outfit.OutfitModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.session.IoSession;

/**
 * 装上配件
 */
@Cmd(C2S_CommandEnum.C2S_EQUIP_OUTFIT)
public class C2S_EQUIP_OUTFIT extends RequestCommand<GamePlayer, OutfitModular> {

	@Override
	public void exec(IoSession session, IMessage req, GamePlayer role,
			OutfitModular handler) throws Exception {
		C2S_Protocol.EquipOutfit equipOutfit = C2S_Protocol.EquipOutfit.parseFrom(req.getBody());
		int outfitId = equipOutfit.getEquipGuid();
		int equipCardId = equipOutfit.getCardID();

		Outfit outfit = handler.getOutfit(outfitId);
		int cardId = 0;
		// Example: a request card of -1 for an outfit stored with card 4 makes the reply report
		// card 4, while a request card of 7 reports 7.
		if (equipCardId < 0) {
			// 在没有指定EquipCardID的情况下取原装备的EquipCardID
			cardId = outfit.getBean().getEquipCardId();
		} else {
			cardId = equipCardId;
		}
		Outfit equipedSameTypeOutfit = handler.getEquipedSameTypeOutfit(
				equipCardId, outfitId);
		
		List<Integer> outfitUpdateIds = new ArrayList<Integer>();
		S2C_Protocol.RoleAllOutfitInfo.Builder oldOutfit = S2C_Protocol.RoleAllOutfitInfo.newBuilder();
		int resultCode;
		if (null == equipedSameTypeOutfit) {
			resultCode = handler.changeEquipCardId(outfitId, equipCardId);
			outfitUpdateIds.add(outfitId);
		} else {
			resultCode = handler.exchangeEquipCardId(outfitId,
					equipedSameTypeOutfit.getBean().getOutfitId());
			outfitUpdateIds.add(equipedSameTypeOutfit.getBean().getOutfitId());
			outfitUpdateIds.add(outfitId);
		}
		// Updates are sent whatever the result code, in list order: the swap partner comes first
		// when there is one, so the client refreshes both outfits.
		handler.sendOutfitUpdateMsg(outfitUpdateIds.toArray(new Integer[outfitUpdateIds.size()]));
		S2C_Protocol.EquipOutfitResult.Builder equipOutfitResult = S2C_Protocol.EquipOutfitResult
				.newBuilder();
		equipOutfitResult.setCardId(cardId);
		equipOutfitResult.setGuid(outfitId);
		equipOutfitResult.setResultCode(resultCode);
		// 返回
		IMessage rep = MessageHelper.buildQueueRepMessage(
				S2C_CommandEnum.S2C_EQUIP_OUTFIT_RETURN.getId(),
				equipOutfitResult.build(), role);
		MessageHelper.sendMessage(role.session, rep);

	}

}
