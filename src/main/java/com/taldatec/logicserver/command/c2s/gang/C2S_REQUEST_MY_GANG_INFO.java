/*
 * Answers a request for the player's gang info by calling GangModular.sendMyGangInfoMsg, the same
 * refresh that several other gang handlers send after changes. The message body is not read.
 */
package com.taldatec.logicserver.command.c2s.gang;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_REQUEST_MY_GANG_INFO)
public class C2S_REQUEST_MY_GANG_INFO extends RequestCommand<GamePlayer, GangModular>{

    @Override
    public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, GangModular modular) throws Exception {
        modular.sendMyGangInfoMsg(gamePlayer);
    }
    
}
