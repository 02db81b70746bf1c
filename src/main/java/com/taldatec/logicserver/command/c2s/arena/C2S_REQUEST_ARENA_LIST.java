/*
 * Refreshes the arena list when the client asks. The message body is ignored, and the arena
 * modular builds and sends the list itself, so the request carries no parameters and this handler
 * writes no reply.
 */
package com.taldatec.logicserver.command.c2s.arena;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.arena.ArenaModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**
 * 刷新竞技场列表
 *
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_ARENA_LIST)
public class C2S_REQUEST_ARENA_LIST extends RequestCommand<GamePlayer, ArenaModular> {

	@Override
	public void exec(IoSession session,IMessage message, GamePlayer gamePlayer, ArenaModular modular) throws Exception {
		modular.sendArenaListInfo();
	}
	
}
