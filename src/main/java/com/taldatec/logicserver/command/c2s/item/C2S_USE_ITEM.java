/*
 * Uses an item for the player. The request gives an item id and a count, the item module's
 * usedItem decides the outcome, and its result code is sent back unchanged in an S2CResultCode
 * reply queued to the player's session.
 */
package com.taldatec.logicserver.command.c2s.item;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.item.ItemModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 使用物品
 */
@Cmd(C2S_CommandEnum.C2S_USE_ITEM)
public class C2S_USE_ITEM extends RequestCommand<GamePlayer, ItemModular> {

	@Override
	public void exec(IoSession session, IMessage req, GamePlayer role,
			ItemModular handler) throws Exception {
		C2S_Protocol.UseItem useItem = C2S_Protocol.UseItem.parseFrom(req
				.getBody());
		int itemId = useItem.getItemId();
		int itemNum = useItem.getNum();

		// The id and count reach the module exactly as the client sent them; this command does no
		// check of its own on a zero or negative count.
		int resultCode = handler.usedItem(itemId, itemNum);

		// 通知错误码
		S2C_Protocol.S2CResultCode.Builder s2cRC = S2C_Protocol.S2CResultCode.newBuilder();
		s2cRC.setResultCode(resultCode);

		IMessage rep = MessageHelper.buildQueueRepMessage(
				S2C_CommandEnum.S2C_USE_ITEM_RETURN.getId(), s2cRC.build(),
				role);

		MessageHelper.sendMessage(role.session, rep);
	}

}
