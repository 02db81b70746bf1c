/*
 * Finishes a rob battle: it reads the player's rob record from the rob module, settles the battle
 * with the client's end data, and then asks the module to finish the rob with the battle's star
 * level. A failure code, or ROB_ERROR when no record comes back, is sent on its own; on success
 * the drop messages are added before the RobEndReturn reply is sent.
 */
package com.taldatec.logicserver.command.c2s.rob;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.info.rob.RobInfo;
import com.taldatec.logicserver.modular.rob.RobModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_ROB_FINISH)
public class C2S_ROB_FINISH extends RequestCommand<GamePlayer, RobModular> {
	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, RobModular modular) throws Exception {
		C2S_Protocol.RobFinish protocol = C2S_Protocol.RobFinish.parseFrom(message.getBody());
		S2C_Protocol.RobEndReturn.Builder protocolData = S2C_Protocol.RobEndReturn.newBuilder();
		// This relies on a rob record already existing for the role, because its battle info is
		// read on the next line.
		RobInfo robInfo = modular.getRobInfo(player.getJoinGameRoleId());
		// The battle end data is computed first, and the star level is read from the same battle
		// info afterwards and passed to robFinish.
		protocolData.setBattleEndReturn(BattleUtil.battleEnd(robInfo.getBattleInfo(), protocol.getBattleEnd()));
		// robInfo is replaced with robFinish's result, which is checked for null below.
		robInfo = modular.robFinish(player.getJoinGameRoleId(), robInfo.getBattleInfo().getStarLevel());
		if (robInfo == null) {
			protocolData.setReturnCode(ErrorCodeDefData.ROB_ERROR);
		} else {
			protocolData.setReturnCode(robInfo.getResultCode());
		}
		// On any code other than SUCCESS the reply carries only the battle end data and the code,
		// with no drop messages.
		if (protocolData.getReturnCode() != ErrorCodeDefData.SUCCESS) {
			IMessage retMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROB_FINISH_RETURN.getId(),
			        protocolData.build(), player);
			MessageHelper.sendMessage(player.session, retMessage);
			return;
		}
		// The drop messages are added with false as the flag, while C2S_ROB_SWEEP_BEGAIN passes
		// true in the same call.
		robInfo.addDropMsg(protocolData, false);
		IMessage retMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROB_FINISH_RETURN.getId(),
		        protocolData.build(), player);
		MessageHelper.sendMessage(player.session, retMessage);
	}
}
