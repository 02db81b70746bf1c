/*
 * Runs several arena challenges in one request. It reuses the ArenaBegain message and sets up and
 * begins a battle the same way a single start does, then passes the requested count to the
 * modular. On success it settles the battle at once through arenaEnd with no client battle-end
 * data. On failure it replies with an ArenaEndReturn carrying the error code.
 */
package com.taldatec.logicserver.command.c2s.arena;

import com.taldatec.data.enumflag.EStageType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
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
 * 竞技场多次挑战
 *
 */
@Cmd(C2S_CommandEnum.C2S_ARENA_FIVE_TIMES)
public class C2S_ARENA_FIVE_TIMES extends RequestCommand<GamePlayer, ArenaModular> {

	@Override
	public void exec(IoSession session,IMessage message, GamePlayer gamePlayer, ArenaModular modular) throws Exception {
		C2S_Protocol.ArenaBegain arenaBegain =C2S_Protocol.ArenaBegain.parseFrom(message.getBody());
		BattleInfo battleInfo = BattleUtil.createBattleInfo(gamePlayer, EStageType.Arena);
		GamePlayer red = (GamePlayer)ApplicationContext.playerContext.searchPlayerAndRob(arenaBegain.getBattleBegain().getPlayerGUID());
		// Unlike the single start, the battle-start data returned here is not sent to the client;
		// only battleInfo goes on to the modular.
		BattleUtil.battleBegain(battleInfo,arenaBegain.getBattleBegain().getBattleID(),red);
		int result = modular.arenaBegain(battleInfo, arenaBegain.getCount());
		// For example, if a count of 5 is accepted and SUCCESS comes back, arenaEnd(null) ends the
		// battle without waiting for a client end message, and this handler sends no reply of its
		// own.
		if(result == ErrorCodeDefData.SUCCESS){
			modular.arenaEnd(null);
		}else{
			// The error reply uses the end-return message type under S2C_ARENA_FIVE_TIMES_RETURN,
			// because the request would have ended the battle on success.
			S2C_Protocol.ArenaEndReturn.Builder arenaEndReturn = S2C_Protocol.ArenaEndReturn.newBuilder();
			arenaEndReturn.setReturnCode(result);
			IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ARENA_FIVE_TIMES_RETURN.getId(), arenaEndReturn.build(), gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session, repMessage);
		}
		
	}
	
}
