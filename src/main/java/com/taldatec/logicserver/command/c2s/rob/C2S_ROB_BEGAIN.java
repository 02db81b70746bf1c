/*
 * Starts a rob battle: it creates a battle record of stage type Rob for the player, resolves the
 * opponent, starts the battle, and then registers the rob with the rob module. The battle start
 * data and the module's result code both go back in one RobBegainReturn reply.
 */
package com.taldatec.logicserver.command.c2s.rob;

import com.taldatec.data.enumflag.EStageType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.rob.RobModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_ROB_BEGAIN)
public class C2S_ROB_BEGAIN extends RequestCommand<GamePlayer, RobModular> {
	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, RobModular modular) throws Exception {
		C2S_Protocol.RobBegain protocol = C2S_Protocol.RobBegain.parseFrom(message.getBody());
		S2C_Protocol.RobBegainReturn.Builder protocolData = S2C_Protocol.RobBegainReturn.newBuilder();
		BattleInfo battleInfo = BattleUtil.createBattleInfo(player, EStageType.Rob);
		GamePlayer red;
		// A positive GUID names a real player, looked up in the shared player context; a GUID of
		// zero or below is passed to the rob module to get a robot opponent.
		if (protocol.getBattleBegain().getPlayerGUID() > 0) {
			red = (GamePlayer) ApplicationContext.playerContext.searchPlayer(
			        protocol.getBattleBegain().getPlayerGUID());
		} else {
			red = modular.getRobot(protocol.getBattleBegain().getPlayerGUID());
		}
		// The battle is started before robBegain runs, so the battle start data is in the reply
		// even when robBegain returns a failure code.
		protocolData.setBattleBegainReturn(BattleUtil.battleBegain(battleInfo, protocol.getBattleBegain()
		        .getBattleID(), red));
		// The battleInfo built above is handed to the module together with the item definition id
		// and count from the request.
		int result = modular.robBegain(protocol.getItemDefID(), battleInfo, protocol.getCount());
		protocolData.setResultCode(result);
		IMessage retMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROB_BEGAIN_RETURN.getId(),
		        protocolData.build(), player);
		MessageHelper.sendMessage(player.session, retMessage);
	}
}
