/*
 * Handles the request for all of the role's outfit piece info by calling the piece module
 * directly. The request body is never read.
 */
package com.taldatec.logicserver.command.c2s.outfitpiece;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.outfitpiece.OutfitPieceModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**
 * 请求所有时装碎片信息
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_ALL_OUTFIT_PIECE_INFO)
public class C2S_REQUEST_ALL_OUTFIT_PIECE_INFO extends RequestCommand<GamePlayer, OutfitPieceModular>{

	
	public C2S_REQUEST_ALL_OUTFIT_PIECE_INFO() {
		super();
		
	}

	/**
	 * This method sends nothing itself; the response, if any, comes from
	 * sendRoleAllOutfitPieceInfo.
	 */
	@Override
	public void exec(IoSession session, IMessage request,
                     GamePlayer gamePlayer, OutfitPieceModular modular) throws Exception {
		
		
		/** 执行模块方法 **/
		modular.sendRoleAllOutfitPieceInfo();
	}

}
