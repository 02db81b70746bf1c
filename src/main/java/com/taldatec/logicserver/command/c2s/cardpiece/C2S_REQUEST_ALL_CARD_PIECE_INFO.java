/*
 * Answers a request for all of the player's card pieces by delegating to
 * CardPieceModular.sendRoleAllCardPieceInfo; the request body is never read.
 */
package com.taldatec.logicserver.command.c2s.cardpiece;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.cardpiece.CardPieceModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**  
 * 请求全部卡牌碎片信息
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_ALL_CARD_PIECE_INFO)
public class C2S_REQUEST_ALL_CARD_PIECE_INFO extends RequestCommand<GamePlayer,CardPieceModular>
{
	@Override
	public void exec(IoSession session, IMessage msgBase, GamePlayer gamePlayer, CardPieceModular cardPieceModular) throws Exception
	{
		// Any reply comes from this call; the handler builds none itself.
		cardPieceModular.sendRoleAllCardPieceInfo();
	}
}
