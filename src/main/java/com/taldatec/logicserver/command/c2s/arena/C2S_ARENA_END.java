/*
 * Finishes an arena battle: the body is parsed as ArenaEnd and its battle-end data is handed to
 * the arena modular, and this handler sends no reply itself.
 */
package com.taldatec.logicserver.command.c2s.arena;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.arena.ArenaModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 竞技场战斗结束
 *
 */
@Cmd(C2S_CommandEnum.C2S_ARENA_END)
public class C2S_ARENA_END extends RequestCommand<GamePlayer, ArenaModular> {

	@Override
	public void exec(IoSession session,IMessage message, GamePlayer gamePlayer, ArenaModular modular) throws Exception {
		C2S_Protocol.ArenaEnd arenaEnd =C2S_Protocol.ArenaEnd.parseFrom(message.getBody());
		// C2S_ARENA_FIVE_TIMES calls this same method with null in place of client data, so
		// arenaEnd serves both paths.
		modular.arenaEnd(arenaEnd.getBattleEnd());
	}
	
}
