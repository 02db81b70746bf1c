/*
 * Handles the reduction preview for one card: the card id from a PreviewRoleReduction message is
 * passed to reductionPreview, and an error reply is sent only when that call returns a negative
 * code.
 */
package com.taldatec.logicserver.command.c2s.card;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.card.CardModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 卡牌逆进阶预览
 */
@Cmd(C2S_CommandEnum.C2S_PREVIEW_ROLE_REDUCTION)
public class C2S_PREVIEW_ROLE_REDUCTION extends RequestCommand<GamePlayer, CardModular>{
    @Override
    public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, CardModular modular) throws Exception {
        C2S_Protocol.PreviewRoleReduction info = C2S_Protocol.PreviewRoleReduction.parseFrom(message.getBody());
        int cardId = info.getCardId();
        //结果为负数,出错
        int errorCode = modular.reductionPreview(cardId);
        //发送错误提示
        if (errorCode < 0) {
            // The error reply is built only from the code and the player, with no card id
            // attached.
            IMessage rep = MessageHelper.buildQueueErrorRepMessage(errorCode, gamePlayer);
            MessageHelper.sendMessage(gamePlayer.session, rep);
        }
    }
}
