/*
 * Shows the detail of one fairy belonging to any player, the caller included. The target role is
 * looked up through ApplicationContext.playerContext with FairyPalaceModular, that player's
 * fairyPalaceModular supplies the detail, and the detail is sent to the requesting player. The
 * caller's own entity argument is not used.
 */
package com.taldatec.logicserver.command.c2s.fairypalace;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.fairypalace.FairyPalaceModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 获取仙灵详细信息
 * 
 * @Class Name C2S_GET_FAIRY_DETAIL
 */
@Cmd(C2S_CommandEnum.C2S_GET_FAIRY_DETAIL)
public class C2S_GET_FAIRY_DETAIL extends RequestCommand<GamePlayer, FairyPalaceModular> {

  @Override
  public void exec(final IoSession session, final IMessage message, final GamePlayer player,
      final FairyPalaceModular entity) throws Exception {
    C2S_Protocol.GetFairyDetail data = C2S_Protocol.GetFairyDetail.parseFrom(message.getBody());
    long roleId = data.getRoleId();
    int fairyRefId = data.getFairyRefId();

    // 要查看的玩家
    GamePlayer beLookedPlayer =
        (GamePlayer) ApplicationContext.playerContext
            .searchPlayer(roleId, FairyPalaceModular.class);
    // An unknown role ends the request silently, with no reply to the client.
    if (beLookedPlayer == null) {
      return;
    }

    // 要查看的仙灵
    S2C_Protocol.FairyDetailInfo.Builder detailInfo =
        beLookedPlayer.fairyPalaceModular.getFairyDetail(fairyRefId);
    // A null builder also sends nothing. The reply goes to the caller's session, not to the
    // looked-up player's.
    if (detailInfo != null) {
      IMessage rep =
          MessageHelper.buildQueueRepMessage(
              S2C_CommandEnum.S2C_FAIRY_DETAIL_INFO.getId(), detailInfo.build(), player);
      MessageHelper.sendMessage(player.session, rep);
    }
  }

}
