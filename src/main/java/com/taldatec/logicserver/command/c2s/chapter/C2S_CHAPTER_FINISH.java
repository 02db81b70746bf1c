/*
 * Ends a stage challenge. It finds the challenge the player started for the level, finishes the
 * battle with the client's battle end data, then asks ChapterModular to complete the challenge
 * using the battle's star level. Each path sends exactly one reply. A missing challenge or a
 * failed completion returns CHAPTER_ERROR, and success adds the chapter's change info.
 */
package com.taldatec.logicserver.command.c2s.chapter;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;
import com.taldatec.logicserver.modular.chapter.Chapter;
import com.taldatec.logicserver.modular.chapter.ChapterModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 挑战结束
 */
@Cmd(C2S_CommandEnum.C2S_CHAPTER_FINISH)
public class C2S_CHAPTER_FINISH extends RequestCommand<GamePlayer, ChapterModular>
{

	@Override
	public void exec(IoSession session, IMessage request, GamePlayer gamePlayer, ChapterModular chapterModular) throws Exception
	{
        C2S_Protocol.ChapterFinish chapterFinish = C2S_Protocol.ChapterFinish.parseFrom(request.getBody());
        int levelId = chapterFinish.getLevelId();
        S2C_Protocol.ChapterFinishReturn.Builder chapterFinishReturn = S2C_Protocol.ChapterFinishReturn.newBuilder();
        //根据关卡levelId获取挑战信息
        ChallengeInfo challengeInfo = gamePlayer.chapterInfoModular.getChallengeInfoMap().get(levelId);
        // Without a started challenge for this level there is no battle info to end, so the
        // request stops here with CHAPTER_ERROR.
        if (challengeInfo==null) {
        	chapterFinishReturn.setReturnCode(ErrorCodeDefData.CHAPTER_ERROR);
       	 	IMessage r = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_CHAPTER_FINISH_RETURN.getId(), chapterFinishReturn.build(), gamePlayer);
       		MessageHelper.sendMessage(gamePlayer.session, r);
           	return;
		}
        // Battle end runs first, and the star level passed to challengeFinish is read from the
        // same battle info afterwards; the battle end result stays in the reply even if completion
        // fails.
        C2S_Protocol.BattleEnd battleEnd = chapterFinish.getBattleEnd();
        //战斗结束
        chapterFinishReturn.setBattleEndReturn(
        		BattleUtil.battleEnd(challengeInfo.getBattleInfo(),battleEnd));
        
      //完成挑战
        Chapter chapter = chapterModular.challengeFinish(levelId,(byte)challengeInfo.getBattleInfo().getStarLevel());
        // A null chapter means completion failed; the reply still carries the battle end result
        // together with CHAPTER_ERROR.
        if(chapter == null){
        	chapterFinishReturn.setReturnCode(ErrorCodeDefData.CHAPTER_ERROR);
            IMessage r = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_CHAPTER_FINISH_RETURN.getId(), chapterFinishReturn.build(), gamePlayer);
        	MessageHelper.sendMessage(gamePlayer.session, r);
            return;
        }
        chapterFinishReturn.setReturnCode(ErrorCodeDefData.SUCCESS);
        // Change info describing the updated chapter is attached only on success.
        chapterFinishReturn.setChangeInfo(chapterModular.getChapterInfoMsg(chapter));
        IMessage r = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_CHAPTER_FINISH_RETURN.getId(), chapterFinishReturn.build(), gamePlayer);
    	MessageHelper.sendMessage(gamePlayer.session, r);
	}

}
