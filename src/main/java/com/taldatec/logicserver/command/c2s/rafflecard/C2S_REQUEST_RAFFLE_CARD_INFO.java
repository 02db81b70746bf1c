/*
 * Handles the request for the role's raffle card info by delegating to the raffle module. The
 * request body is never read.
 */
package com.taldatec.logicserver.command.c2s.rafflecard;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.rafflecard.RaffleCardModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_REQUEST_RAFFLE_CARD_INFO)
public class C2S_REQUEST_RAFFLE_CARD_INFO extends RequestCommand<GamePlayer, RaffleCardModular>{

	
	public C2S_REQUEST_RAFFLE_CARD_INFO() {
		super();
		
	}

	/**
	 * The same module call is made by the raffle handler after a successful draw, so both paths
	 * produce the same info refresh.
	 */
	@Override
	public void exec(IoSession session, IMessage request,
                     GamePlayer gamePlayer, RaffleCardModular modular) throws Exception {
		

		
		/** 执行模块方法 **/
		modular.sendRoleReffleCardInfo();
	}

}
