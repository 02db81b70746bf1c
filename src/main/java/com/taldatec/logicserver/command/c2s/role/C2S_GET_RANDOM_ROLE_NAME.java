/*
 * Answers a client request for a random role name. It parses the occupation from an IntValue body
 * and hands the player and that occupation to generateRoleName on the erating invoker. This
 * handler builds no reply itself.
 */
package com.taldatec.logicserver.command.c2s.role;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 获取随机的名字
 */
@Cmd(C2S_CommandEnum.C2S_GET_RANDOM_ROLE_NAME)
public class C2S_GET_RANDOM_ROLE_NAME extends RequestCommand<GamePlayer, RoleModular> {

    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer gamePlayer, RoleModular roleModular) throws Exception {
        C2S_Protocol.IntValue occupationMsg = C2S_Protocol.IntValue.parseFrom(msg.getBody());

        // The invoker is fetched from SpringContextHolder on every request rather than kept in a
        // field. It receives the whole player along with the occupation.
        SpringContextHolder.getEratingInvoker().generateRoleName(gamePlayer, occupationMsg.getIntValue());
    }
}
