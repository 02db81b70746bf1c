/*
 * Buys goods from the normal shop. It parses BuyShopGoods and passes its ref id and count to
 * RoleShopModular.normalShopBuy. The returned int is wrapped in an S2CResultCode and sent back as
 * S2C_NORMAL_SHOP_BUY_RETURN.
 */
package com.taldatec.logicserver.command.c2s.shop;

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
 *买普通商店物品
 */
@Cmd(C2S_CommandEnum.C2S_BUY_NORMAL_SHOP_GOODS)
public class C2S_BUY_NORMAL_SHOP_GOODS extends RequestCommand<GamePlayer, RoleShopModular> {

    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer player, RoleShopModular module) throws Exception {
        C2S_Protocol.BuyShopGoods buyShopGoods = C2S_Protocol.BuyShopGoods.parseFrom(msg.getBody());
        // Only refId and count are read here, because the normal shop takes no tab tag. The module
        // alone decides whether the purchase succeeds and encodes that decision in the returned
        // code.
        int result = module.normalShopBuy(buyShopGoods.getRefId(), buyShopGoods.getCount());
        S2C_Protocol.S2CResultCode.Builder resultCode = S2C_Protocol.S2CResultCode.newBuilder();
        resultCode.setResultCode(result);
        // The reply goes to player.session through the queue builder; the session parameter is not
        // used.
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_NORMAL_SHOP_BUY_RETURN.getId(), resultCode.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }
}
