/*
 * Collects the harvest of a fairy palace patrol for one fairy. FairyPalaceModular.getAward returns
 * a code. When the code is positive, the fairy's updated detail and summary are each sent if the
 * modular returns them. In every case a result reply carrying the code follows, so on success the
 * client receives up to three messages in that order.
 */
package com.taldatec.logicserver.command.c2s.fairypalace;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.fairypalace.FairyPalaceModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 领取仙宫巡逻收获
 * 
 * @Class Name C2S_AWARD_PATROL
 */
@Cmd(C2S_CommandEnum.C2S_AWARD_PATROL)
public class C2S_AWARD_PATROL extends RequestCommand<GamePlayer, FairyPalaceModular> {

  @Override
  public void exec(final IoSession session, final IMessage message, final GamePlayer player,
      final FairyPalaceModular entity) throws Exception {
    C2S_Protocol.AwardPatrol data = C2S_Protocol.AwardPatrol.parseFrom(message.getBody());
    int fairyRefId = data.getFairyRefId();

    int award = entity.getAward(fairyRefId);
    // Only a positive award counts as success. Zero or a negative value skips the detail and
    // summary pushes but still reaches the result reply below.
    if (award > 0) {

      // 返回 fairyRefId 仙灵的详细信息
      S2C_Protocol.FairyDetailInfo.Builder detailInfo = entity.getFairyDetail(fairyRefId);
      if (detailInfo != null) {
        IMessage rep =
            MessageHelper.buildQueueRepMessage(
                S2C_CommandEnum.S2C_FAIRY_DETAIL_INFO.getId(), detailInfo.build(), player);
        MessageHelper.sendMessage(player.session, rep);
      }

      // 返回 fairyRefId 仙灵的概要信息
      S2C_Protocol.FairySummaryInfo.Builder summaryInfo = entity.getFairySummary(fairyRefId);
      if (summaryInfo != null) {
        IMessage rep =
            MessageHelper.buildQueueRepMessage(
                S2C_CommandEnum.S2C_FAIRY_SUMMARY_INFO.getId(), summaryInfo.build(), player);
        MessageHelper.sendMessage(player.session, rep);
      }
    }

    // This reply is sent last on both paths, so on success the client already holds the updated
    // fairy state when the result arrives. For example, award 0 yields just this one message, with
    // code 0.
    IMessage rep =
        MessageHelper.buildQueueResultRepMessage(
            S2C_CommandEnum.S2C_AWARD_PATROL_RETURN.getId(), award, player);
    MessageHelper.sendMessage(player.session, rep);
  }

}
