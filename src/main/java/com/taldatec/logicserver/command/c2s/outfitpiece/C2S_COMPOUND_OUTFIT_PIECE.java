/*
 * Handles a request to compound outfit pieces. It parses the outfit reference id, asks the piece
 * module to compound it, and always replies with a result message carrying the module's result
 * code and outfit id. A reply is sent whether the module succeeds or fails, unlike the handlers
 * that only answer on error.
 */
package com.taldatec.logicserver.command.c2s.outfitpiece;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.outfitpiece.OutfitPieceModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 合成时装碎片的消息
 */
@Cmd(C2S_CommandEnum.C2S_COMPOUND_OUTFIT_PIECE)
public class C2S_COMPOUND_OUTFIT_PIECE extends RequestCommand<GamePlayer, OutfitPieceModular>{

	
	public C2S_COMPOUND_OUTFIT_PIECE() {
		super();
		
	}

	@Override
	public void exec(IoSession session, IMessage request,
                     GamePlayer gamePlayer, OutfitPieceModular modular) throws Exception {
		
		/**协议格式化**/
		C2S_Protocol.CompoundOutfitPiece compoundCardPiece = C2S_Protocol.CompoundOutfitPiece.parseFrom(request.getBody());
		// The reply builder is created before the module call but is filled only from the module's
		// result.
		S2C_Protocol.CompoundOutfitPieceReturn.Builder compoundOutfitPieceReturn = S2C_Protocol.CompoundOutfitPieceReturn.newBuilder();
		
		/** 执行模块方法 **/
		int []resultInfo = modular.compoundPiece(compoundCardPiece.getOutfitRefID());
		
		// The module's int array is read by position: index 0 is the result code and index 1 the
		// outfit id. An array shorter than two elements throws here, before any reply is sent.
		compoundOutfitPieceReturn.setResultCode(resultInfo[0]);
		compoundOutfitPieceReturn.setOutfitID(resultInfo[1]);
				
		/** 创建返回消息协议 **/
		IMessage repMessage =  
				MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_COMPOUND_OUTFIT_PIECE_RETURN.getId(), 
						compoundOutfitPieceReturn.build(), gamePlayer);
		
		/** 返回消息出队处理 **/
		MessageHelper.sendMessage(gamePlayer.session, repMessage);
	}

}
