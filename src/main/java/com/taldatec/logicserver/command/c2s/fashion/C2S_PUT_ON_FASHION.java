/*
 * Handles the request to put on a fashion. The PutOnFashion body gives a fashion id, which is
 * passed to FashionModular.putOnFashion. A negative result code is returned to the client as an
 * S2C_FASHION_PUT_ON_RESULT reply; any other code sends nothing from this handler.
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
 * 请求穿上皮肤
 */
@Cmd(C2S_CommandEnum.C2S_PUT_ON_FASHION)
public class C2S_PUT_ON_FASHION extends RequestCommand<GamePlayer,FashionModular>{
    
    @Override
    public void exec(IoSession session, IMessage message, GamePlayer gamePlayer,FashionModular modular) throws Exception {
        C2S_Protocol.PutOnFashion putOnFashion = C2S_Protocol.PutOnFashion.parseFrom(message.getBody());
        int fashionId = putOnFashion.getFashionId();
        // The first argument is fixed at 0 here; only the second, the fashion id, comes from the
        // client message.
        int errorCode = modular.putOnFashion(0, fashionId);
        // Below zero means the put-on was refused, and only that case gets a reply here.
        if(errorCode < 0){
            IMessage repMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_FASHION_PUT_ON_RESULT.getId(), errorCode, gamePlayer);
            MessageHelper.sendMessage(gamePlayer.session, repMessage);
        }
    }

}
