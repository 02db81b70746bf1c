/*
 * Sells a batch of goods from one request, where each entry names a goods type, an id and a count.
 * Only entries of type Item are sold, through the item module, and the loop stops at the first
 * entry whose result is not 1. The last result code is returned to the client in a single
 * S2CResultCode reply.
 */
package com.taldatec.logicserver.command.c2s.item;

import com.taldatec.data.enumflag.EDropType;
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
 * 出售物品
 */
@Cmd(C2S_CommandEnum.C2S_SALE_GOODS)
public class C2S_SALE_GOODS extends RequestCommand<GamePlayer, ItemModular> {

	@Override
	public void exec(IoSession session, IMessage req, GamePlayer role,
			ItemModular handler) throws Exception {

		C2S_Protocol.SaleGoods saleGoods = C2S_Protocol.SaleGoods
				.parseFrom(req.getBody());

		// An empty list leaves this at 0. A non-Item entry keeps whatever the previous entry left,
		// so a non-Item first entry ends the loop with 0, since 0 is not 1.
		int resultCode = 0;
		for (C2S_Protocol.SaleGoodsinfo saleGoodsinfo : saleGoods.getSaleGoodsList()) {
			EDropType goodsType = EDropType.valueOf(saleGoodsinfo
					.getGoodsType());
			switch (goodsType) {
			case Item:
				resultCode = handler.saleDel(saleGoodsinfo.getId(),
						saleGoodsinfo.getSaleNum());
				break;
			default:
				break;
			}
			if (resultCode != 1) {
				break;
			}
		}

		S2C_Protocol.S2CResultCode.Builder s2cRC = S2C_Protocol.S2CResultCode.newBuilder();
		s2cRC.setResultCode(resultCode);
		IMessage rep = MessageHelper.buildQueueRepMessage(
				S2C_CommandEnum.S2C_SALE_GOODS_RETURN.getId(), s2cRC.build(),
				role);
		MessageHelper.sendMessage(role.session, rep);
	}

}
