/*
 * Handles a claim of a level's star reward. It reads the level id and lets
 * ChapterModular.receiveChapterReward decide the outcome. That method's int result is returned
 * unchanged in an S2CResultCode under S2C_RECEIVE_CHAPTER_REWARD_RETURN. A reply is sent on every
 * path, whether it succeeds or fails.
 */
package com.taldatec.logicserver.command.c2s.chapter;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.chapter.ChapterModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 领取星级奖励
 */
@Cmd(C2S_CommandEnum.C2S_RECEIVE_CHAPTER_REWARD)
public class C2S_RECEIVE_CHAPTER_REWARD extends RequestCommand<GamePlayer, ChapterModular>{

	@Override
	public void exec(IoSession session, IMessage msg, GamePlayer player,ChapterModular modular) throws Exception {
		C2S_Protocol.ChapterReward parseFrom = C2S_Protocol.ChapterReward.parseFrom(msg.getBody());
		int levelId = parseFrom.getLevelId();
		int recieveChapterReward = modular.receiveChapterReward(levelId);
		S2C_Protocol.S2CResultCode.Builder resultCode = S2C_Protocol.S2CResultCode.newBuilder();
		// The modular's code is passed through as is, so success and every error share this one
		// field, and the client must tell them apart by value.
		resultCode.setResultCode(recieveChapterReward);
		IMessage retMsg = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_RECEIVE_CHAPTER_REWARD_RETURN.getId(), resultCode.build(), player);
		MessageHelper.sendMessage(player.session, retMsg);
	}

}
