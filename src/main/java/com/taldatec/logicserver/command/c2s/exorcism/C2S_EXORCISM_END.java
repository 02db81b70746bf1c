/*
 * Ends an exorcism battle. The body is parsed, and its guid and battle-end payload are passed with
 * the player to ExorcismModular.battleEnd. No reply is sent from this handler.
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
 * 镇妖结束
 * 
 * @Class Name C2S_EXORCISM_END
 */
@Cmd(C2S_CommandEnum.C2S_EXORCISM_END)
public class C2S_EXORCISM_END extends RequestCommand<GamePlayer, ExorcismModular> {

  @Override
  public void exec(final IoSession session, final IMessage message, final GamePlayer player,
      final ExorcismModular entity) throws Exception {
    // The body is read with the ArenaEnd message type, so the client must encode this request in
    // that layout, with guid and battleEnd fields.
    C2S_Protocol.ArenaEnd data = C2S_Protocol.ArenaEnd.parseFrom(message.getBody());
    entity.battleEnd(player, data.getGuid(), data.getBattleEnd());
  }

}
