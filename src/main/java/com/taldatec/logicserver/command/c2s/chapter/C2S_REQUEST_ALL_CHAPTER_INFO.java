/*
 * Answers a request for all chapter info by delegating to ChapterModular.sendAllChapterInfo. The
 * message body is never read, and the handler sends nothing itself.
 */
package com.taldatec.logicserver.command.c2s.chapter;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.chapter.ChapterModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**
 * 获取所有关卡信息
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_ALL_CHAPTER_INFO)
public class C2S_REQUEST_ALL_CHAPTER_INFO extends RequestCommand<GamePlayer,ChapterModular>{

	@Override
	public void exec(IoSession session, IMessage msg, GamePlayer player,
			ChapterModular modular) throws Exception {
		modular.sendAllChapterInfo();
	}

}
