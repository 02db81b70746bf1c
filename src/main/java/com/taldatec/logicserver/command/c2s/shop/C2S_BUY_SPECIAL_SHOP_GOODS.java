/*
 * Buys goods from one special shop tab. It converts the message's tag to an ETab and passes it
 * with the ref id to RoleShopModular.specialShopBuy. The result is returned as an S2CResultCode
 * under S2C_SPECIAL_SHOP_BUY_RETURN.
 */
package com.taldatec.logicserver.command.c2s.shop;

import com.taldatec.data.enumflag.ETab;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.shop.RoleShopModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 买特殊商店的物品
 */
@Cmd(C2S_CommandEnum.C2S_BUY_SPECIAL_SHOP_GOODS)
public class C2S_BUY_SPECIAL_SHOP_GOODS extends RequestCommand<GamePlayer, RoleShopModular> {

    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer player, RoleShopModular module) throws Exception {
        C2S_Protocol.BuyShopGoods buyShopGoods = C2S_Protocol.BuyShopGoods.parseFrom(msg.getBody());
        // Unlike the normal-shop purchase, this one does not pass the count field, so any count
        // the client sends has no effect here. The tag must resolve through ETab.valueOf before
        // the module is called.
        int result = module.specialShopBuy(ETab.valueOf(buyShopGoods.getTag()), buyShopGoods.getRefId());
        S2C_Protocol.S2CResultCode.Builder resultCode = S2C_Protocol.S2CResultCode.newBuilder();
        resultCode.setResultCode(result);
        // The result code is sent back unchanged, and the handler does not inspect it.
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_SPECIAL_SHOP_BUY_RETURN.getId(), resultCode.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }
}
