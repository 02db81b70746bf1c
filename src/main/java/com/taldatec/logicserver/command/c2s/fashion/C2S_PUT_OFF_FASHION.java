/*
 * Handles the request to take off fashions without reading the message body. Each fashion in
 * FashionModular.getAllEquipFashions() is taken off by its own fashion id. Each failed removal
 * sends its own S2C_FASHION_PUT_OFF_RESULT reply, so one request can give several error replies,
 * or none when nothing is equipped.
 */
package com.taldatec.logicserver.command.c2s.fashion;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.fashion.Fashion;
import com.taldatec.logicserver.modular.fashion.FashionModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**
 * 请求脱下皮肤
 */
@Cmd(C2S_CommandEnum.C2S_PUT_OFF_FASHION)
public class C2S_PUT_OFF_FASHION  extends RequestCommand<GamePlayer,FashionModular>{

    @Override
    public void exec(IoSession session, IMessage message, GamePlayer gamePlayer,FashionModular modular) throws Exception {
        // Put off every equipped fashion
        for(Fashion fashion : modular.getAllEquipFashions().values()){
            // The id comes from the equipped fashion's bean, not from the client.
            int errorCode = modular.putOffFashion(fashion.getBean().getFashionId());
            // A failure does not break the loop, so the remaining fashions are still tried.
            if(errorCode < 0){
                IMessage repMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_FASHION_PUT_OFF_RESULT.getId(), errorCode, gamePlayer);
                MessageHelper.sendMessage(gamePlayer.session, repMessage);
            }
        }
    }
}
