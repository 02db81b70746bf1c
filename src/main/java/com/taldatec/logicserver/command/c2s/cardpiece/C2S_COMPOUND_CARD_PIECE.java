/*
 * Handles a request to compound card pieces into a card: it reads the card reference id from the
 * request, lets CardPieceModular.compoundCardPiece do the work, and returns that method's result
 * code to the client.
 */
package com.taldatec.logicserver.command.c2s.cardpiece;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.cardpiece.CardPieceModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**  
 * 合成卡牌碎片
 */
@Cmd(C2S_CommandEnum.C2S_COMPOUND_CARD_PIECE)
public class C2S_COMPOUND_CARD_PIECE extends RequestCommand<GamePlayer,CardPieceModular>
{
	@Override
	public void exec(IoSession session, IMessage msgBase, GamePlayer gamePlayer, CardPieceModular cardPieceModular) throws Exception
	{
		C2S_Protocol.CompoundCardPiece compoundCardPiece = C2S_Protocol.CompoundCardPiece.parseFrom(msgBase.getBody());

		S2C_Protocol.S2CResultCode.Builder resultCode = S2C_Protocol.S2CResultCode.newBuilder();
		// Every outcome, success or failure, reaches the client through this single result code;
		// the handler makes no checks of its own.
		resultCode.setResultCode(cardPieceModular.compoundCardPiece(compoundCardPiece.getCardRefID()));
		
		IMessage rep = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_COMPOUND_CARD_PIECE_RETURN.getId(), resultCode.build(), gamePlayer);
		// Sent through the player's stored session rather than the session parameter.
		MessageHelper.sendMessage(gamePlayer.session, rep);
	}
}
