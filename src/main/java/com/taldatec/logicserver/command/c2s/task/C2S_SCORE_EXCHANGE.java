/*
 * Handles a client request to exchange daily-task score. It passes the requested index to the
 * daily task manager and sends the returned code back to the player's session.
 */
package com.taldatec.logicserver.command.c2s.task;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.task.TaskModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_SCORE_EXCHANGE)
public class C2S_SCORE_EXCHANGE extends RequestCommand<GamePlayer, TaskModular>{

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer cache, TaskModular modular) throws Exception {
		C2S_Protocol.ScoreExchange command = C2S_Protocol.ScoreExchange.parseFrom(message.getBody());
		
		int index = command.getIndex();
		// The index is forwarded as received, so any range check is left to scoreExchange, and its
		// return value becomes the result code of the reply.
		int error = modular.getDailyTaskManager().scoreExchange(index);
		
		IMessage result = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_SCORE_EXCHANGE_RETURN.getId(), error, cache);
		MessageHelper.sendMessage(cache.session, result);
	}

}
