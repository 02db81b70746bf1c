/*
 * Strengthens an outfit and reports the outcome. The outfit module's strengthen returns an
 * OutfitStrengthenResult holding a return code, an upgrade amount, a times count and a crit count.
 * The times count feeds the player's task progress through an UpdateTaskEvent, and the reply
 * returns all of these values together with the request's guid.
 */
package com.taldatec.logicserver.command.c2s.outfit;

import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.UpdateTaskEvent;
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
 * 强化装备
 */
@Cmd(C2S_CommandEnum.C2S_OUTFIT_STRENGTHEN)
public class C2S_OUTFIT_STRENGTHEN extends
		RequestCommand<GamePlayer, OutfitModular> {

	@Override
	public void exec(IoSession session, IMessage req, GamePlayer role,
			OutfitModular handler) throws Exception {

		C2S_Protocol.OutfitStrengthen outfitStrengthen = C2S_Protocol.OutfitStrengthen.parseFrom(req
				.getBody());

		int outfitIds = outfitStrengthen.getGuid();

		// 强化
		OutfitStrengthenResult result = handler.strengthen(outfitIds,
				outfitStrengthen);

		// 强化次数计入任务
		int times = result.getTimes();
		// Counted before the success check, so times from a request that ends in failure still
		// count toward the task. Example: times 3 with an upgrade of 0 still raises the event with
		// 3.
		if (times > 0)
			role.selfListenerContext.notifyEvent(new UpdateTaskEvent(
					LogicEventType.TASK_UPDATE, ETaskAchieveType.StrengthenOutfit,
					times, new int[]{}));
		if (result.getReturnCode() == ErrorCodeDefData.SUCCESS) {
			// A success with an upgrade of 0 is reported to the client as OUTFIT_STRENGTHRN_FAIL,
			// and no update message goes out; only a nonzero upgrade refreshes the outfit on the
			// client.
			if (result.getUpGrade() == 0) {
				result.setReturnCode(ErrorCodeDefData.OUTFIT_STRENGTHRN_FAIL);
			} else {
				handler.sendOutfitUpdateMsg(outfitStrengthen.getGuid());
			}
		}

		S2C_Protocol.OutfitStrengthen.Builder returnOutfitStrengthen = S2C_Protocol.OutfitStrengthen
				.newBuilder();
		returnOutfitStrengthen.setReturnCode(result.getReturnCode());
		returnOutfitStrengthen.setGuid(outfitStrengthen.getGuid());
		returnOutfitStrengthen.setUpgrade(result.getUpGrade());
		returnOutfitStrengthen.setTimes(result.getTimes());
		returnOutfitStrengthen.setCritTimes(result.getCritTimes());

		IMessage rep = MessageHelper.buildQueueRepMessage(
				S2C_CommandEnum.S2C_OUTFIT_STRENGTHEN.getId(),
				returnOutfitStrengthen.build(), role);
		MessageHelper.sendMessage(role.session, rep);
	}

}
