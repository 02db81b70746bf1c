/*
 * Runs a whole rob in one request, with no battle end data from the client: it builds a Rob battle
 * for the player, resolves the opponent as C2S_ROB_BEGAIN does, starts the battle, registers it
 * through robBegain and finishes it at once through robFinish with star level 1. Each failure
 * point sends a RobEndReturn holding only the return code and stops; on success the drop messages
 * are added and the reply goes out under the five-times return command.
 */
package com.taldatec.logicserver.command.c2s.rob;

import com.taldatec.data.enumflag.EStageType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.info.rob.RobInfo;
import com.taldatec.logicserver.modular.rob.RobModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * The class is registered under the five-times rob command, and every reply it sends uses the
 * matching five-times return id.
 */
@Cmd(C2S_CommandEnum.C2S_ROB_FIVE_TIMES)
public class C2S_ROB_SWEEP_BEGAIN extends RequestCommand<GamePlayer, RobModular> {
	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, RobModular modular) throws Exception {
		C2S_Protocol.RobBegain protocol = C2S_Protocol.RobBegain.parseFrom(message.getBody());
		S2C_Protocol.RobEndReturn.Builder protocolData = S2C_Protocol.RobEndReturn.newBuilder();
		BattleInfo battleInfo = BattleUtil.createBattleInfo(player, EStageType.Rob);
		GamePlayer red;
		// A positive GUID is looked up as a real player in the shared player context; zero or a
		// negative value gets a robot from the rob module.
		if (protocol.getBattleBegain().getPlayerGUID() > 0) {
			red = (GamePlayer) ApplicationContext.playerContext.searchPlayer(
			        protocol.getBattleBegain().getPlayerGUID());
		} else {
			red = modular.getRobot(protocol.getBattleBegain().getPlayerGUID());
		}
		// The value returned by battleBegain is not put into the reply here, unlike in
		// C2S_ROB_BEGAIN.
		BattleUtil.battleBegain(battleInfo, protocol.getBattleBegain().getBattleID(), red);
		int result = modular.robBegain(protocol.getItemDefID(), battleInfo, protocol.getCount());
		// A failed robBegain ends the request at this point, so robFinish runs only after a
		// successful start.
		if (result != ErrorCodeDefData.SUCCESS) {
			protocolData.setReturnCode(result);
			IMessage retMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROB_FIVE_TIMES_RETURN.getId(),
			        protocolData.build(), player);
			MessageHelper.sendMessage(player.session, retMessage);
			return;
		}
		// The star level is fixed at 1 instead of being read from battleInfo as C2S_ROB_FINISH
		// does.
		RobInfo robInfo = modular.robFinish(player.getJoinGameRoleId(), 1);
		// A null record is reported as ROB_ERROR, and any non-success code stops the request in
		// the check below.
		if (robInfo == null) {
			protocolData.setReturnCode(ErrorCodeDefData.ROB_ERROR);
		} else {
			protocolData.setReturnCode(robInfo.getResultCode());
		}
		if (protocolData.getReturnCode() != ErrorCodeDefData.SUCCESS) {
			IMessage retMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROB_FIVE_TIMES_RETURN.getId(),
			        protocolData.build(), player);
			MessageHelper.sendMessage(player.session, retMessage);
			return;
		}
		// true is passed as the drop flag, where C2S_ROB_FINISH passes false.
		robInfo.addDropMsg(protocolData, true);
		IMessage retMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROB_FIVE_TIMES_RETURN.getId(),
		        protocolData.build(), player);
		MessageHelper.sendMessage(player.session, retMessage);
	}
}
