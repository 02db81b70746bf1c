/*
 * Handles the client request to strengthen an artifact: the body is decoded as an AdvanceArtifact
 * message, passed whole to the artifact module, and the integer the module returns is sent back as
 * a result-code reply.
 */
package com.taldatec.logicserver.command.c2s.artifact;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.artifact.ArtifactModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 提升法宝等级
 */
@Cmd(C2S_CommandEnum.C2S_ARTIFACT_STRENGTHEN)
public class C2S_ARTIFACT_STRENGTHEN extends RequestCommand<GamePlayer, ArtifactModular>{
    @Override
    public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, ArtifactModular modular) throws Exception {
        C2S_Protocol.AdvanceArtifact info = C2S_Protocol.AdvanceArtifact.parseFrom(message.getBody());

        // The module does the validation and state changes; this handler only relays the code it
        // returns, success or error alike.
        int errorCode = modular.strengthen(info);

        //发送结果
        S2C_Protocol.S2CResultCode.Builder builder = S2C_Protocol.S2CResultCode.newBuilder();
        builder.setResultCode(errorCode);
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ARTIFACT_STRENGTHEN_RESULT.getId(),
                builder.build(), gamePlayer);
        // The reply goes out on the player's own session field rather than on the session argument
        // passed in.
        MessageHelper.sendMessage(gamePlayer.session, repMessage);
    }
}
