/*
 * Answers a request for all exorcism information by delegating to
 * ExorcismModular.sendAllExorcismInfo for the calling player.
 */
package com.taldatec.logicserver.command.c2s.exorcism;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.exorcism.ExorcismModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**
 * 请求全部镇妖信息
 * 
 * @Class Name C2S_REQUEST_ALL_EXORCISMINFO
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_ALL_EXORCISMINFO)
public class C2S_REQUEST_ALL_EXORCISMINFO extends RequestCommand<GamePlayer, ExorcismModular> {

  @Override
  public void exec(final IoSession session, final IMessage message, final GamePlayer player,
      final ExorcismModular entity) throws Exception {
    // The message body is never read, and building and sending the reply is left to
    // sendAllExorcismInfo.
    entity.sendAllExorcismInfo(player);
  }

}
