/*
 * Handles a request to preview decomposing outfits. It parses the protocol body into a list of
 * outfit ids, passes that list to the outfit module, and answers here only when the module reports
 * a failure.
 */
package com.taldatec.logicserver.command.c2s.outfit;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.outfit.OutfitModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import java.util.List;

import org.apache.mina.core.session.IoSession;

/**
 * 预览分解时装信息的消息
 */
@Cmd(C2S_CommandEnum.C2S_PREVIEW_OUTFIT_DECOMPOSE)
public class C2S_PREVIEW_OUTFIT_DECOMPOSE extends RequestCommand<GamePlayer, OutfitModular>{

	
	public C2S_PREVIEW_OUTFIT_DECOMPOSE() {
		super();
		
	}
	@Override
	public void exec(IoSession session, IMessage request,
                     GamePlayer gamePlayer, OutfitModular modular) throws Exception {
		
		/**协议格式化**/
		C2S_Protocol.PreviewOutfitDecompose previewOutfitDecompose = 
				C2S_Protocol.PreviewOutfitDecompose.parseFrom(request.getBody());
		// The list comes straight from the request and is passed to the module unchecked, so it
		// may be empty or contain duplicate ids.
		List<Integer> outfitIds = previewOutfitDecompose.getOutfitIdsList();			 

		/** 执行模块方法 **/
		int errorCode = modular.outfitDecomposePreview(outfitIds);
		// A negative return is treated as an error code and sent back as a queued error reply.
		// Zero or any positive value means this handler sends nothing.
		if(errorCode < 0){
			/** 失败返回处理 **/
			/** 创建错误消息返回协议 **/
			IMessage errorMessage =  
					MessageHelper.buildQueueErrorRepMessage(errorCode, gamePlayer);
			/** 错误消息返回出队处理 **/
			MessageHelper.sendMessage(gamePlayer.session, errorMessage);
		}
	}

}
