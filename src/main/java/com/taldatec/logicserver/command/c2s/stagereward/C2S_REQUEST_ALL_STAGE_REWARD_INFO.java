/*
 * Handles the client's request for all stage reward info. It reads nothing from the message body
 * and only asks the player's StageRewardModular to send the role's full stage reward info.
 */
package com.taldatec.logicserver.command.c2s.stagereward;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.stagereward.StageRewardModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**
 * 请求所有阶段奖励信息
 */

@Cmd(C2S_CommandEnum.C2S_REQUEST_ALL_STAGE_REWARD_INFO)
public class C2S_REQUEST_ALL_STAGE_REWARD_INFO extends RequestCommand<GamePlayer, StageRewardModular> {

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, StageRewardModular stageRewardModular)
			throws Exception {
		
		// Nothing is sent here directly; any reply comes from this call.
		stageRewardModular.sendRoleAllStageRewardInfo();
	}

}
