/*
 * Lets a player withdraw their own application to a gang. The body holds the gang id, and
 * GangModular.disRequestJoinGang returns a result code that is sent as
 * S2C_REMOVE_REQUEST_JOIN_GANG_RESULT. The player's own application list is then resent.
 */
package com.taldatec.logicserver.command.c2s.gang;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * <p>Description: 移除帮派申请</p>
 */
@Cmd(C2S_CommandEnum.C2S_REMOVE_REQUEST_JOIN_GANG)
public class C2S_REMOVE_REQUEST_JOIN_GANG extends RequestCommand<GamePlayer, GangModular> {

    @Override
    public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, GangModular modular) throws Exception {
        // This id is a gang id, not a role id as in the approve and refuse handlers.
        final C2S_Protocol.LongValue requestGangId = C2S_Protocol.LongValue.parseFrom(message.getBody());
        int result = modular.disRequestJoinGang(gamePlayer, requestGangId.getLongValue());
        S2C_Protocol.S2CResultCode.Builder resultCode = S2C_Protocol.S2CResultCode.newBuilder();
        resultCode.setResultCode(result);
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_REMOVE_REQUEST_JOIN_GANG_RESULT.getId(),
                resultCode.build(), gamePlayer);
        MessageHelper.sendMessage(gamePlayer.session, repMessage);
        // Unlike the join request handler, this refresh is not gated on SUCCESS, so the list is
        // resent after a failed withdrawal too.
        modular.sendRoleApplayListMsg(gamePlayer);
    }

}
