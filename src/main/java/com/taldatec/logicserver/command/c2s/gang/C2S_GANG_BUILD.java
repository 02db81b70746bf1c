/*
 * Handles a gang building request. The int body is the building index, and GangModular.buildGang
 * returns a ready LeagueBuildResult builder that is sent as S2C_GANG_BUILD_RESULT. Two gang
 * refreshes follow.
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
 * <p>Description: 建造帮派建筑</p>
 */
@Cmd(C2S_CommandEnum.C2S_GANG_BUILD)
public class C2S_GANG_BUILD extends RequestCommand<GamePlayer, GangModular> {

    @Override
    public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, GangModular modular) throws Exception {
        final C2S_Protocol.IntValue buildIndex = C2S_Protocol.IntValue.parseFrom(message.getBody());
        // Unlike most gang handlers, here the modular fills in the whole reply message rather than
        // returning a bare result code.
        S2C_Protocol.LeagueBuildResult.Builder result = modular.buildGang(gamePlayer, buildIndex.getIntValue());
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_GANG_BUILD_RESULT.getId(),
                result.build(), gamePlayer);
        MessageHelper.sendMessage(gamePlayer.session, repMessage);
        // {{ 我所在的帮派信息(升级建筑)
        modular.sendMyGangInfoMsg(gamePlayer);
        // }}
        // {{ 我的帮派信息(升级建筑)
        modular.sendMyGangInfo(gamePlayer);
        // }}
    }

}
