/*
 * Starts an exorcism battle. The request body is parsed as an ExorcismBegain message and passed
 * whole, with the player, to ExorcismModular.battleBegain. No reply is sent from this handler.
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
 * 开始镇妖
 * 
 * @Class Name C2S_EXORCISM_BEGAIN
 */
@Cmd(C2S_CommandEnum.C2S_EXORCISM_BEGAIN)
public class C2S_EXORCISM_BEGAIN extends RequestCommand<GamePlayer, ExorcismModular> {

  @Override
  public void exec(final IoSession session, final IMessage message, final GamePlayer player,
      final ExorcismModular entity) throws Exception {
    // parseFrom throws on a malformed body. Because exec declares Exception, that error leaves
    // this method before battleBegain runs.
    C2S_Protocol.ExorcismBegain data = C2S_Protocol.ExorcismBegain.parseFrom(message.getBody());
    entity.battleBegain(player, data);
  }

}
