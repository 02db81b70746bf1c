/*
 * Lets a player spend one of their own help uses to kill a devil on another player's fairy. The
 * target is resolved first, then the caller's FairyPalaceModular.helpKillDevil runs. Only a
 * positive code there leads to the target's beHelpedKillDevil, and a positive result from that
 * pushes the fairy's updated summary to the target's session. The caller always gets a result
 * reply unless the target cannot be found.
 */
package com.taldatec.logicserver.command.c2s.fairypalace;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.fairypalace.FairyPalaceModular;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 帮助杀死一只妖怪
 * 
 * @Class Name C2S_KILL_DEVIL
 */
@Cmd(C2S_CommandEnum.C2S_KILL_DEVIL)
public class C2S_KILL_DEVIL extends RequestCommand<GamePlayer, FairyPalaceModular> {

  @Override
  public void exec(final IoSession session, final IMessage message, final GamePlayer player,
      final FairyPalaceModular entity) throws Exception {
    C2S_Protocol.KillDevil data = C2S_Protocol.KillDevil.parseFrom(message.getBody());

    long beHelpedRoleId = data.getBeHelpedRoleId();
    int fairyRefId = data.getFairyRefId();

    GamePlayer beHelpPlayer =
        (GamePlayer) ApplicationContext.playerContext.searchPlayer(
            beHelpedRoleId, FairyPalaceModular.class);
    // An unknown target returns before helpKillDevil is called and before any reply is built, so
    // the client hears nothing.
    if (beHelpPlayer == null) {
      return;
    }

    // 消耗自己的帮助次数
    int result = entity.helpKillDevil();

    // 去给别人帮忙
    if (result > 0) {
      // The helper's count has already been consumed at this point, and is given back when no
      // devil is killed. From here on, result holds the target's code instead of the helpKillDevil
      // code.
      result = beHelpPlayer.fairyPalaceModular.beHelpedKillDevil(player, fairyRefId);
      
      // A zero or negative code from the target makes the caller pass one FairyPalaceHelpFriend
      // use to reduceUserTimes.
      if(result <= 0){
        player.roleSurplusModular.reduceUserTimes(RoleSurplusType.FairyPalaceHelpFriend, 1);
      }
      // Only on success is the helped player notified, on their own session and with a message
      // built for them rather than for the caller.
      if(result > 0){
        // 通知被帮忙玩家 妖怪数量变化
        S2C_Protocol.FairySummaryInfo.Builder summaryInfo =
            beHelpPlayer.fairyPalaceModular.getFairySummary(fairyRefId);
        if (summaryInfo != null) {
          IMessage rep =
              MessageHelper.buildQueueRepMessage(
                  S2C_CommandEnum.S2C_FAIRY_SUMMARY_INFO.getId(), summaryInfo.build(), beHelpPlayer);
          MessageHelper.sendMessage(beHelpPlayer.session, rep);
        }
      }
    }

    // 返回帮助结果
    IMessage rep =
        MessageHelper.buildQueueResultRepMessage(
            S2C_CommandEnum.S2C_KILL_DEVIL_RETURN.getId(), result, player);
    // The code sent is helpKillDevil's when that was zero or negative, otherwise
    // beHelpedKillDevil's. For example, helpKillDevil returning 1 and then beHelpedKillDevil
    // returning -2 replies -2.
    MessageHelper.sendMessage(player.session, rep);
  }

}
