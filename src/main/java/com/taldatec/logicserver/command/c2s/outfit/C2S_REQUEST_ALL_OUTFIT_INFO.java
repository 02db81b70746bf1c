/*
 * Handles the request for all outfit base info by delegating straight to the outfit module. The
 * request body is never parsed, so any payload is ignored.
 */
package com.taldatec.logicserver.command.c2s.outfit;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.outfit.OutfitModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**
 * 请求所有时装的基础信息
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_ALL_OUTFIT_INFO)
public class C2S_REQUEST_ALL_OUTFIT_INFO extends RequestCommand<GamePlayer, OutfitModular>{

	
	public C2S_REQUEST_ALL_OUTFIT_INFO() {
		super();
		
	}

	/**
	 * No reply is built in this method; whatever reaches the client depends on sendAllOutfitInfo.
	 */
	@Override
	public void exec(IoSession session, IMessage request,
			GamePlayer gamePlayer, OutfitModular modular) throws Exception {
		
		/** 执行模块方法 **/
		modular.sendAllOutfitInfo();
	}

}
