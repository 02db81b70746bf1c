/*
 * Handles a practice level-up request. It parses the piece reference id from the body, passes it
 * to the practice module, and sends a queued error reply only when the module returns a negative
 * code.
 */
package com.taldatec.logicserver.command.c2s.practice;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.practice.PracticeModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 修炼升级的消息
 */
@Cmd(C2S_CommandEnum.C2S_LEVEL_UP_PRACTICE)
public class C2S_LEVEL_UP_PRACTICE extends RequestCommand<GamePlayer, PracticeModular>{

	
	public C2S_LEVEL_UP_PRACTICE() {
		super();
		
	}

	@Override
	public void exec(IoSession session, IMessage request,
                     GamePlayer gamePlayer, PracticeModular modular) throws Exception {
		
		/**协议格式化**/
		C2S_Protocol.LevelUpPractice levelUpPractice = C2S_Protocol.LevelUpPractice.parseFrom(request.getBody());
		// The protocol's role piece ref id is passed to the module unchanged; no range or
		// existence check happens here.
		int cardPieceRedId = levelUpPractice.getRolePieceRefId();

		/** 执行模块方法 **/
		int errorCode = modular.levelUpPractice(cardPieceRedId);
		// Only negative results produce a reply from this handler; success paths send nothing
		// here.
		if(errorCode < 0){
			
			/** 创建错误消息返回协议 **/
			IMessage errorMessage =  
					MessageHelper.buildQueueErrorRepMessage(errorCode, gamePlayer);
			/** 错误消息返回出队处理 **/
			MessageHelper.sendMessage(gamePlayer.session, errorMessage);
		}
	}

}
