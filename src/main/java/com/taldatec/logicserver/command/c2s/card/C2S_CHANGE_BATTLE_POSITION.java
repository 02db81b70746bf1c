/*
 * Handles moving a card to a battle position: the card id and position id come from a
 * ChangeBattlePosition message, the card module validates and applies the change, and its returned
 * code is sent back in a result-code reply.
 */
package com.taldatec.logicserver.command.c2s.card;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.card.CardModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 更改卡牌位置
 */
@Cmd(C2S_CommandEnum.C2S_CHANGE_BATTLE_POSITION)
public class C2S_CHANGE_BATTLE_POSITION extends RequestCommand<GamePlayer, CardModular>{
    @Override
    public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, CardModular modular) throws Exception {
        C2S_Protocol.ChangeBattlePosition info = C2S_Protocol.ChangeBattlePosition.parseFrom(message.getBody());
        int cardId = info.getCardId();
        int posId = info.getPositionId();

        //其他数据检查
        int errorCode = modular.changeCardPosition(cardId, posId);
        //返回错误码
        S2C_Protocol.S2CResultCode.Builder builder = S2C_Protocol.S2CResultCode.newBuilder();
        builder.setResultCode(errorCode);
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_CHANGE_BATTLE_POSITION_RETURN.getId(),
                builder.build(), gamePlayer);
        // The reply is sent through the player's session field, not the session argument.
        MessageHelper.sendMessage(gamePlayer.session, repMessage);
    }
}
