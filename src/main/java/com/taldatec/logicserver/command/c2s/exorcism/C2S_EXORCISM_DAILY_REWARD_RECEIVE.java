/*
 * Claims a daily exorcism reward. The reward id from the request goes to
 * RoleExorcismModular.receiveReward. Whatever int it returns is wrapped in an S2CResultCode and
 * sent back under S2C_ROLE_EXORCISM_DAILY_RETURN, so this handler replies on every request that
 * parses.
 */
package com.taldatec.logicserver.command.c2s.exorcism;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.roleexorcism.RoleExorcismModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 日常镇妖奖励
 * 
 * @Class Name C2S_EXORCISM_DAILY_REWARD_RECEIVE
 */
@Cmd(C2S_CommandEnum.C2S_EXORCISM_DAILY_REWARD_RECEIVE)
public class C2S_EXORCISM_DAILY_REWARD_RECEIVE extends
    RequestCommand<GamePlayer, RoleExorcismModular> {

  @Override
  public void exec(final IoSession session, final IMessage message, final GamePlayer player,
      final RoleExorcismModular entity) throws Exception {
    C2S_Protocol.ExorcismDailyRewardReceive data =
        C2S_Protocol.ExorcismDailyRewardReceive.parseFrom(message.getBody());

    // The result is forwarded unchanged, so which values mean success or failure is decided
    // entirely by receiveReward.
    int result = entity.receiveReward(data.getRewardId());

    S2C_Protocol.S2CResultCode.Builder builder = S2C_Protocol.S2CResultCode.newBuilder();
    builder.setResultCode(result);

    // The reply is built for this player and written to player.session rather than to the session
    // argument passed into exec.
    IMessage rep =
        MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROLE_EXORCISM_DAILY_RETURN.getId(),
            builder.build(), player);
    MessageHelper.sendMessage(player.session, rep);
  }

}
