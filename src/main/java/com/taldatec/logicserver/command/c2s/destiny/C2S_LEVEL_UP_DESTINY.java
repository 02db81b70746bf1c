/*
 * Handles a client request to level up a destiny. The protobuf body is parsed, and its card id is
 * passed to DestinyModular.levelUpDestiny. A reply is sent only when the return code is negative:
 * an error message built for this player and sent on the player's own session.
 */
package com.taldatec.logicserver.command.c2s.destiny;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.destiny.DestinyModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 升级缘分请求
 * 
 * @Class Name C2S_LEVEL_UP_DESTINY
 */
@Cmd(C2S_CommandEnum.C2S_LEVEL_UP_DESTINY)
public class C2S_LEVEL_UP_DESTINY extends RequestCommand<GamePlayer, DestinyModular> {

  @Override
  public void exec(final IoSession session, final IMessage message, final GamePlayer player,
      final DestinyModular entity) throws Exception {
    C2S_Protocol.LevelUpDestiny data = C2S_Protocol.LevelUpDestiny.parseFrom(message.getBody());
    // The request carries the id in its cardId field, and the handler uses that value as the
    // destiny id.
    int destinyId = data.getCardId();
    int code = entity.levelUpDestiny(destinyId);

    // A zero or positive code sends nothing back from this handler, so any success notice must
    // come from levelUpDestiny itself.
    if (code < 0) {
      IMessage errorRep = MessageHelper.buildQueueErrorRepMessage(code, player);
      MessageHelper.sendMessage(player.session, errorRep);
    }
  }

}
