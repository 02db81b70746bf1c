/*
 * Builds the list of fairy palace summaries shown to a player. A roleId of -1 asks for the
 * caller's own summary followed by one for each friend id that playerContext can resolve. Any
 * other roleId asks for that single player's summary. Every summary that comes back null is
 * skipped, and the list is sent only when it holds at least one entry.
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

import java.util.List;

import org.apache.mina.core.session.IoSession;

/**
 * 获取仙灵概要信息列表
 * 
 * @Class Name C2S_GET_FAIRY_PALACE_SUMMARY_LIST
 */
@Cmd(C2S_CommandEnum.C2S_GET_FAIRY_PALACE_SUMMARY_LIST)
public class C2S_GET_FAIRY_PALACE_SUMMARY_LIST extends
    RequestCommand<GamePlayer, FairyPalaceModular> {

  @Override
  public void exec(final IoSession session, final IMessage message, final GamePlayer player,
      final FairyPalaceModular entity) throws Exception {
    C2S_Protocol.GetFairyPalaceSummaryList data =
        C2S_Protocol.GetFairyPalaceSummaryList.parseFrom(message.getBody());
    long roleId = data.getRoleId();

    S2C_Protocol.FairyPalaceSummaryList.Builder builder =
        S2C_Protocol.FairyPalaceSummaryList.newBuilder();
    
    // -1 is the only value meaning "self plus friends". Any other value, including 0 or other
    // negatives, is treated as a role id to look up.
    if(roleId == -1){
      // 返回自己的 小人
      S2C_Protocol.RoleFairyPalaceSummary.Builder roleFairyPalaceSummary =
          entity.getRoleFairyPalaceSummary();
      if (roleFairyPalaceSummary != null) {
        builder.addRoleFairyPalaceSummaryList(roleFairyPalaceSummary);
      }
      // 好友的 小人
      List<Long> roleIds = player.friendModular.getFriendRoleId();
      // Friends are added after the caller's own entry, in the order getFriendRoleId returns them.
      // For example, a caller with 3 friends, one unresolved, yields at most 3 summaries: their
      // own plus two.
      for (long fId : roleIds) {
        GamePlayer friendPlayer =
            (GamePlayer) ApplicationContext.playerContext.searchPlayer(
                fId, FairyPalaceModular.class);
        // A friend who cannot be found is skipped rather than ending the request, so one missing
        // friend does not drop the others.
        if (friendPlayer == null) {
          continue;
        }
        
        S2C_Protocol.RoleFairyPalaceSummary.Builder fPS =
            friendPlayer.fairyPalaceModular.getRoleFairyPalaceSummary();
        if (fPS != null) {
          builder.addRoleFairyPalaceSummaryList(fPS);
        }
      }
    }else{
      // 其他玩家
      GamePlayer targetPlayer =
          (GamePlayer) ApplicationContext.playerContext
              .searchPlayer(roleId, FairyPalaceModular.class);
      if (targetPlayer != null) {
        S2C_Protocol.RoleFairyPalaceSummary.Builder otherFairyPalaceSummary =
            targetPlayer.fairyPalaceModular.getRoleFairyPalaceSummary();
        if (otherFairyPalaceSummary != null) {
          builder.addRoleFairyPalaceSummaryList(otherFairyPalaceSummary);
        }
      }
    }


   
    // When every lookup fails or returns null, no message is sent at all, so the client never
    // receives an empty list.
    if (builder.getRoleFairyPalaceSummaryListCount() > 0) {
      IMessage rep =
          MessageHelper.buildQueueRepMessage(
              S2C_CommandEnum.S2C_FAIRY_PALACE_SUMMARY_LIST.getId(), builder.build(), player);
      MessageHelper.sendMessage(player.session, rep);
    }
  }

}
