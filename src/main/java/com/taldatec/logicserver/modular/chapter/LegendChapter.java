/*
 * A level variant that shares one daily attempt cap across all levels of the Legend stage type.
 * canChallenge adds the cap check after the base checks pass. finish runs the base settlement,
 * pushes the remaining attempts and fires a task update. The static helpers count the day's used
 * attempts from the player's Legend records and send the cap minus that count.
 */
package com.taldatec.logicserver.modular.chapter;

import com.taldatec.dao.sql.logic.chapter.ChapterBean;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.enumflag.EStageType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.stagedef.StageDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 副本关卡
 *
 */
public class LegendChapter extends Chapter {
	
	private static final Logger logger = LoggerFactory.getLogger(LegendChapter.class);

	public LegendChapter() {
	}

	public LegendChapter(ChapterBean chapterBean, GamePlayer gamePlayer){
		super(chapterBean, gamePlayer);
	}
	
	@Override
	public int canChallenge(GamePlayer player, int times) {
		int result = super.canChallenge(player, times);
		if(result != ErrorCodeDefData.SUCCESS){
			return result;
		}
		//副本关卡每天的挑战次数
		if(getLegendChapterTimes(player) + times > ConstantDefData.LEGEND_CHAPTER_DAILY_TIMES){
			return ErrorCodeDefData.CHAPTER_ERROR_CHALLENGE_TIMES_MAX;
		}
		return ErrorCodeDefData.SUCCESS;
	}
	
	@Override
	public void finish(GamePlayer gamePlayer, ChallengeInfo challengeInfo, byte startLevel) {
		super.finish(gamePlayer, challengeInfo, startLevel);
		// The remaining count is sent again after each finish, so the client sees the cap shrink
		// without a full refresh.
		sendLegendChapterTimesSurplus(gamePlayer);
		//触发副本关卡任务更新
		gamePlayer.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, 
							ETaskAchieveType.LegendChapter, 1, new int[0]));
	}
	
	//当日已经挑战副本关卡的次数
	public static int getLegendChapterTimes(GamePlayer player) {
		int legendChapterTimes = 0;
		// Only levels of Legend stages the player holds records for are counted. Records whose
		// isReset(Daily) is false are skipped, so their attempts don't use up the daily cap.
		for(int chapterId : StageDefDataManager.getInstance().getIncludeChapterIds(EStageType.Legend)) {
			Chapter chapter = player.chapterModular.getChapterById(chapterId);
			if(chapter != null && chapter.isReset(EResetType.Daily)) {
				legendChapterTimes += chapter.getBean().getChallengeTimes();
			}
		}
		return legendChapterTimes;
	}
	
	//发送副本关卡剩余次数
	public static void sendLegendChapterTimesSurplus(GamePlayer player) {
		S2C_Protocol.LegendChapterTimes.Builder legendChapterTimes = S2C_Protocol.LegendChapterTimes.newBuilder();
		// Sends the cap minus today's used attempts across all Legend levels.
		legendChapterTimes.setTimes(ConstantDefData.LEGEND_CHAPTER_DAILY_TIMES - getLegendChapterTimes(player));
		IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_LEGEND_CHAPTER_TIMES.getId(), legendChapterTimes.build(), player);
		MessageHelper.sendMessage(player.session, message);
	}
	
}
