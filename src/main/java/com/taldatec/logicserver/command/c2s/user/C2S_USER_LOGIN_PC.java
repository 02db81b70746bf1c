/*
 * Handles a login request from an emulator client, using the same UserInfo body as the normal
 * login, with name and password in the first two params. It runs the same two-part check of the
 * client's program and data versions against the server's, and replies with the server's codes on
 * any mismatch. Only when both match does it call UserModular.requestLogin_PC rather than
 * requestLogin.
 */
package com.taldatec.logicserver.command.c2s.user;

import com.taldatec.data.dataversion.VersionData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.user.UserModular;
import com.taldatec.net.socket.ServerConfig;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 模拟器登陆
 */
@Cmd(C2S_CommandEnum.C2S_USER_LOGIN_PC)
public class C2S_USER_LOGIN_PC extends RequestCommand<GamePlayer, UserModular> {

    @Override
    public void exec(IoSession ioSession, IMessage message, GamePlayer player, UserModular userModular) throws Exception {
        // A body that is not a valid UserInfo message makes parseFrom throw, so no version reply
        // is sent in that case.
        C2S_Protocol.UserInfo questUserInfo = C2S_Protocol.UserInfo.parseFrom(message.getBody());
        String userName = questUserInfo.getParam1();
        String password = questUserInfo.getParam2();

        //检查版本号
        int serverVersionCode = SpringContextHolder.getBean("serverConfig", ServerConfig.class).getVersionCode();
        
        int serverVersionDataCode = VersionData.Version;
        int clientVersionCode = questUserInfo.getMessageInfo();
        int clientDataVersion = questUserInfo.getDataVersionInfo();
        // Both codes must match exactly, so a client newer than the server is rejected just as an
        // older one is, e.g. client 6 against server 5.
        if(serverVersionCode != clientVersionCode || serverVersionDataCode != clientDataVersion){
            S2C_Protocol.ServerVersionCode.Builder versionCode = S2C_Protocol.ServerVersionCode.newBuilder();
            versionCode.setVersionCode(serverVersionCode);
            versionCode.setVersionDataCode(serverVersionDataCode);
            IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_SERVER_VERSION_CODE.getId(),
                    versionCode.build(), player);
            MessageHelper.sendMessage(player.session, repMessage);
            // No erating request follows, so the request is confirmed when exec returns.
            player.reqCommandTaskQueue.taskId = -1;
            return;
        }

        UserModular.requestLogin_PC(player, userName, password, 0);
    }
}
