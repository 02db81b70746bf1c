/*
 * Starts a single arena battle for the requesting player. A battle record is created for the Arena
 * stage, the opponent is found by the GUID in the request, and the battle is begun against that
 * opponent. The arena modular then checks the start with a count of 1. One ArenaBegainReturn,
 * carrying both the battle-start data and the result code, is sent back.
 */
package com.taldatec.logicserver.command.c2s.arena;

import com.taldatec.data.enumflag.EStageType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.arena.ArenaModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 开始竞技场战斗
 *
 */
@Cmd(C2S_CommandEnum.C2S_ARENA_BEGAIN)
public class C2S_ARENA_BEGAIN extends RequestCommand<GamePlayer, ArenaModular> {

	@Override
	public void exec(IoSession session,IMessage message, GamePlayer gamePlayer, ArenaModular modular) throws Exception {
		C2S_Protocol.ArenaBegain arenaBegain =C2S_Protocol.ArenaBegain.parseFrom(message.getBody());
		S2C_Protocol.ArenaBegainReturn.Builder arenaBegainReturn = S2C_Protocol.ArenaBegainReturn.newBuilder();
		BattleInfo battleInfo = BattleUtil.createBattleInfo(gamePlayer, EStageType.Arena);
		// The opponent comes from the shared player context and is cast to GamePlayer, then passed
		// as the red argument to battleBegain.
		GamePlayer red = (GamePlayer)ApplicationContext.playerContext.searchPlayerAndRob(arenaBegain.getBattleBegain().getPlayerGUID());
		// The battle-start data is built before the modular's result is known, so the reply
		// carries it even when the result code is an error.
		arenaBegainReturn.setBattleBegainReturn(BattleUtil.battleBegain(battleInfo,arenaBegain.getBattleBegain().getBattleID(),red));
		
		// A count of 1 marks a single challenge, whereas C2S_ARENA_FIVE_TIMES passes the count
		// from the request.
		int result = modular.arenaBegain(battleInfo, 1);
		arenaBegainReturn.setResultCode(result);
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ARENA_BEGAIN_RETURN.getId(), arenaBegainReturn.build(), gamePlayer);
		MessageHelper.sendMessage(gamePlayer.session, repMessage);
	}
	
}
