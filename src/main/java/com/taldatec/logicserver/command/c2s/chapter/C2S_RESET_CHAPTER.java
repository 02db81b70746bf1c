/*
 * Handles a level reset request. It reads the level ref id and passes it to
 * ChapterModular.resetChapter. The handler replies only when the result is negative, and then with
 * a generic error message carrying that value.
 */
package com.taldatec.logicserver.command.c2s.chapter;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.chapter.ChapterModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 服务器接受关卡重置
 */
@Cmd(C2S_CommandEnum.C2S_RESET_CHAPTER)
public class C2S_RESET_CHAPTER extends RequestCommand<GamePlayer, ChapterModular>{

	@Override
	public void exec(IoSession session, IMessage msg, GamePlayer player,ChapterModular modular) throws Exception {
		C2S_Protocol.ResetChapter parseFrom = C2S_Protocol.ResetChapter.parseFrom(msg.getBody());
		int levelId = parseFrom.getLevelInfoRefId();
		int resetChapter = modular.resetChapter(levelId);
		// Negative results are treated as error codes. Zero or positive results produce no message
		// from this handler.
		if(resetChapter < 0){
			IMessage errorMsg = MessageHelper.buildQueueErrorRepMessage(resetChapter, player);
			MessageHelper.sendMessage(player.session, errorMsg);
		}
	}

}
