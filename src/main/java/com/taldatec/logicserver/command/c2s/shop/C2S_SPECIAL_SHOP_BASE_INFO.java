/*
 * Sends one special shop tab's base info. It parses ShopRefresh, resolves the tag to an ETab, and
 * lets RoleShopModular.sendSpecialShopBaseInfo build and send the reply.
 */
package com.taldatec.logicserver.command.c2s.shop;

import com.taldatec.data.enumflag.ETab;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.shop.RoleShopModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 *  特殊商店基本信息刷新
 */
@Cmd(C2S_CommandEnum.C2S_SPECIAL_SHOP_BASE_INFO)
public class C2S_SPECIAL_SHOP_BASE_INFO extends RequestCommand<GamePlayer, RoleShopModular> {

    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer player, RoleShopModular module) throws Exception {
        C2S_Protocol.ShopRefresh shopRefresh = C2S_Protocol.ShopRefresh.parseFrom(msg.getBody());
        // This uses the same ShopRefresh message as the refresh command, but it only asks for the
        // current state and builds no result code here.
        module.sendSpecialShopBaseInfo(ETab.valueOf(shopRefresh.getTag()));
    }
}
