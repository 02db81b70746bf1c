/*
 * Refreshes one special shop tab. It resolves the ShopRefresh tag to an ETab and calls
 * RoleShopModular.specialShopRefresh. The returned code is sent back as
 * S2C_SPECIAL_SHOP_REFRESH_RETURN.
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
 * 刷新特殊商店
 *
 */
@Cmd(C2S_CommandEnum.C2S_SPECIAL_SHOP_REFRESH)
public class C2S_SPECIAL_SHOP_REFRESH extends RequestCommand<GamePlayer, RoleShopModular> {

    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer player, RoleShopModular module) throws Exception {
        // The body has the same ShopRefresh shape as the base-info request, so only the command id
        // tells the two requests apart.
        C2S_Protocol.ShopRefresh shopRefresh = C2S_Protocol.ShopRefresh.parseFrom(msg.getBody());
        int result = module.specialShopRefresh(ETab.valueOf(shopRefresh.getTag()));
        S2C_Protocol.S2CResultCode.Builder resultCode = S2C_Protocol.S2CResultCode.newBuilder();
        // The module's code is copied unchanged; whether the refresh happened is decided and
        // reported by the module.
        resultCode.setResultCode(result);
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_SPECIAL_SHOP_REFRESH_RETURN.getId(), resultCode.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }
}
