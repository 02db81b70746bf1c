/*
 * Handles card advancement: the target card id and the list of selected cards are read from an
 * Advanced message and passed to the card module, and the reply returns the card id along with the
 * module's result code.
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

import java.util.List;

import org.apache.mina.core.session.IoSession;

/**
 * 卡牌进阶
 */
@Cmd(C2S_CommandEnum.C2S_CARD_ADVANCED)
public class C2S_CARD_ADVANCED extends RequestCommand<GamePlayer, CardModular>{
    @Override
    public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, CardModular modular) throws Exception {
        C2S_Protocol.Advanced info = C2S_Protocol.Advanced.parseFrom(message.getBody());
        int cardId = info.getCardID();
        // The selected cards are passed on as given, so duplicates or an empty list are left for
        // advanced to judge.
        List<Integer> cardIdList = info.getSelectedCardsList();

        //其他数据检查
        int errorCode = modular.advanced(cardId, cardIdList);
        //返回进阶结果
        S2C_Protocol.AdvancedReturn.Builder builder = S2C_Protocol.AdvancedReturn.newBuilder();
        // Unlike the plain result-code replies in the other handlers, this reply also carries the
        // requested card id.
        builder.setCardID(cardId);
        builder.setResultCode(errorCode);
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_CARD_ADVANCED_RETURN.getId(),
                builder.build(), gamePlayer);
        MessageHelper.sendMessage(gamePlayer.session, repMessage);
    }
}
