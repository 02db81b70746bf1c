/*
 * Handles the client request to strengthen a fashion. The FashionStrengthen body gives a fashion
 * id, which goes to FashionModular.strengthenFashion. Only a negative result code is sent back, as
 * an S2C_FASHION_STRENGTHEN_RESULT reply; a zero or positive code sends nothing from here.
 */
package com.taldatec.logicserver.command.c2s.fashion;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.fashion.FashionModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 强化皮肤
 */
@Cmd(C2S_CommandEnum.C2S_FASHION_STRENGTHEN)
public class C2S_FASHION_STRENGTHEN extends RequestCommand<GamePlayer,FashionModular>{

    @Override
    public void exec(IoSession session, IMessage message, GamePlayer gamePlayer,FashionModular modular) throws Exception {
        C2S_Protocol.FashionStrengthen strengthen = C2S_Protocol.FashionStrengthen.parseFrom(message.getBody());
        int fashionId = strengthen.getFashionId();
        // The returned int is a status code: below zero means the strengthen was refused.
        int errorCode = modular.strengthenFashion(fashionId);
        if(errorCode < 0){
            // The result reply carries both the command id and the negative code itself, unlike
            // the generic error reply used by the foster and friend handlers.
            IMessage repMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_FASHION_STRENGTHEN_RESULT.getId(), errorCode, gamePlayer);
            MessageHelper.sendMessage(gamePlayer.session, repMessage);
        }
    }

}
