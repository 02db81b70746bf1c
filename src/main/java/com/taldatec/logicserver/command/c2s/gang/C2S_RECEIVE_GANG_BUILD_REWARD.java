/*
 * Claims a gang building reward. The int body is the reward index, and
 * GangModular.receiveBuildReward returns a result code that is sent as
 * S2C_GANG_BUILD_REWARD_RECEIVE_RESULT. The player's gang info is resent afterwards.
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
 * <p>Description: 领取建筑奖励</p>
 */
@Cmd(C2S_CommandEnum.C2S_RECEIVE_GANG_BUILD_REWARD)
public class C2S_RECEIVE_GANG_BUILD_REWARD extends RequestCommand<GamePlayer, GangModular> {

    @Override
    public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, GangModular modular) throws Exception {
        final C2S_Protocol.IntValue receiveIndex = C2S_Protocol.IntValue.parseFrom(message.getBody());
        // This handler does no range check of its own; the raw index goes straight to
        // receiveBuildReward.
        int result = modular.receiveBuildReward(gamePlayer, receiveIndex.getIntValue());
        S2C_Protocol.S2CResultCode.Builder resultCode = S2C_Protocol.S2CResultCode.newBuilder();
        resultCode.setResultCode(result);
        IMessage repMessage = MessageHelper.buildQueueRepMessage(
                S2C_CommandEnum.S2C_GANG_BUILD_REWARD_RECEIVE_RESULT.getId(), resultCode.build(), gamePlayer);
        MessageHelper.sendMessage(gamePlayer.session, repMessage);
        // {{ 我的帮派信息(领取奖品成功)
        modular.sendMyGangInfo(gamePlayer);
        // }}
    }

}
