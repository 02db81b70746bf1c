/*
 * Handles a client login request: the body is parsed as a UserInfo message whose first two params
 * carry the user name and password. The client's program version and data version are compared
 * with the server's configured version code and the compiled VersionData.Version. If either
 * differs, the server answers with both of its codes and ends the request; otherwise login is
 * passed to UserModular.requestLogin.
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
 * 请求登陆
 **/

@Cmd(C2S_CommandEnum.C2S_USER_LOGIN)
public class C2S_USER_LOGIN extends RequestCommand<GamePlayer, UserModular> {

	@Override
    public void exec(IoSession ioSession, IMessage message, GamePlayer player, UserModular userModular) throws Exception {

        C2S_Protocol.UserInfo questUserInfo = C2S_Protocol.UserInfo.parseFrom(message.getBody());
        String userName = questUserInfo.getParam1();
        String password = questUserInfo.getParam2();
        
        //检查版本号
        int serverVersionCode = SpringContextHolder.getBean("serverConfig", ServerConfig.class).getVersionCode();
        int serverVersionDataCode = VersionData.Version;
        int clientVersionCode = questUserInfo.getMessageInfo();
        int clientDataVersion = questUserInfo.getDataVersionInfo();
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

        // Reached only when both codes match; the credentials are passed on unchanged, with a
        // fixed last argument of 0.
        UserModular.requestLogin(player, userName, password, 0);

    }
}
