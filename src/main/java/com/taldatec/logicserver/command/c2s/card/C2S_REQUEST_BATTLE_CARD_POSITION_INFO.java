/*
 * Answers a request for battle card position data by delegating to sendBattleCardPositionInfo on
 * the card module, and the message body is ignored.
 */
package com.taldatec.logicserver.command.c2s.card;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.card.CardModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**
 * 请求战斗卡牌位置数据
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_BATTLE_CARD_POSITION_INFO)
public class C2S_REQUEST_BATTLE_CARD_POSITION_INFO extends RequestCommand<GamePlayer, CardModular>{
    @Override
    public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, CardModular modular) throws Exception {
        // This handler builds no message itself, so the module call is its only action.
        modular.sendBattleCardPositionInfo();
    }
}
