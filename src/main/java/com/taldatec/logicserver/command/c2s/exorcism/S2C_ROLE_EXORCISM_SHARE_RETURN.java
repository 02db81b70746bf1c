/*
 * Shares an exorcism boss. The request is parsed as RoleExorcismShareReturn, and its guid is
 * passed with the player to ExorcismModular.bossShare. The class is registered under
 * C2S_CommandEnum.S2C_ROLE_EXORCISM_SHARE_RETURN, so the dispatcher routes that incoming command
 * id here.
 */
package com.taldatec.logicserver.command.c2s.exorcism;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.exorcism.ExorcismModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 分享Boss
 * 
 * @Class Name S2C_ROLE_EXORCISM_SHARE_RETURN
 */
@Cmd(C2S_CommandEnum.S2C_ROLE_EXORCISM_SHARE_RETURN)
public class S2C_ROLE_EXORCISM_SHARE_RETURN extends RequestCommand<GamePlayer, ExorcismModular> {

  @Override
  public void exec(final IoSession session, final IMessage message, final GamePlayer player,
      final ExorcismModular entity) throws Exception {
    C2S_Protocol.RoleExorcismShareReturn data =
        C2S_Protocol.RoleExorcismShareReturn.parseFrom(message.getBody());
    // Only the guid is read from the request, and no reply is sent from this handler.
    entity.bossShare(player, data.getGuid());
  }

}
