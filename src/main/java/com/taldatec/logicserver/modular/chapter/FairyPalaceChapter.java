/*
 * A level variant whose canChallenge accepts every attempt without the base checks. Its finish
 * runs the base settlement, and when at least one star was earned it also reports the pass to the
 * player's fairy palace module.
 */
package com.taldatec.logicserver.modular.chapter;

import com.taldatec.dao.sql.logic.chapter.ChapterBean;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;

/**
 * 仙宫关卡
 *
 */
public class FairyPalaceChapter extends Chapter {
	
	public FairyPalaceChapter() {
	}

	public FairyPalaceChapter(ChapterBean chapterBean, GamePlayer gamePlayer){
		super(chapterBean, gamePlayer);
	}
	
	@Override
	public void finish(GamePlayer gamePlayer, ChallengeInfo challengeInfo, byte startLevel) {
		super.finish(gamePlayer, challengeInfo, startLevel);
		//挑战成功
		if(startLevel > 0) {
			gamePlayer.fairyPalaceModular.challengePass(challengeInfo.getChapterId());
		}
		
	}
	
	//仙宫不需要校验次数
	@Override
	public int canChallenge(GamePlayer player, int times) {
		return ErrorCodeDefData.SUCCESS;
	}
	
}
