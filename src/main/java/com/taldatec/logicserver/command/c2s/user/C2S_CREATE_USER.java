/*
 * Handles a client request to create a character: the body is parsed as a UserInfo message whose
 * first two params carry the name and password. Before anything is created, the client's program
 * version and data version must both equal the server's. On any mismatch the server replies with
 * its own two version codes and the request ends there; otherwise creation is handed to
 * UserModular.createUser.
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
 * 创建角色
 **/
@Cmd(C2S_CommandEnum.C2S_CREATE_USER)
public class C2S_CREATE_USER extends RequestCommand<GamePlayer, UserModular> {
    
	@Override
    public void exec(IoSession ioSession, IMessage message, GamePlayer player, UserModular userModular) throws Exception {

        // parseFrom throws on malformed bytes, and the exception leaves exec before any version
        // check or reply.
        C2S_Protocol.UserInfo questUserInfo = C2S_Protocol.UserInfo.parseFrom(message.getBody());
        String userName = questUserInfo.getParam1();
        String password = questUserInfo.getParam2();
        
        //检查版本号
        int serverVersionCode = SpringContextHolder.getBean("serverConfig", ServerConfig.class).getVersionCode();
        int serverVersionDataCode = VersionData.Version;
        int clientVersionCode = questUserInfo.getMessageInfo();
        int clientDataVersion = questUserInfo.getDataVersionInfo();
        // Either difference rejects the request: with server codes 5 and 12 and client codes 5 and
        // 11, the data versions differ, so the client gets the version reply.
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
        
        UserModular.createUser(player, userName, password);

    }
}
