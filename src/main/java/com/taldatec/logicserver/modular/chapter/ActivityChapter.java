/*
 * Activity chapter whose challenge count is shared by all levels of its stage. canChallenge
 * requires the activity module to be open. It rejects the attempt once the summed challenge times
 * of the stage's levels exceed the stage's MinTime. finish records the result through the base
 * class, resends the activity chapter info and raises an ActivityChapter task update with count 1.
 */
package com.taldatec.logicserver.modular.chapter;

import com.taldatec.dao.sql.logic.chapter.ChapterBean;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.stagedef.StageDefData;
import com.taldatec.data.stagedef.StageDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * *活动副本
 * 
 */
public class ActivityChapter extends Chapter {
	private static final Logger logger = LoggerFactory
			.getLogger(LegendChapter.class);

	public ActivityChapter() {

	}
	public ActivityChapter(ChapterBean chapterBean, GamePlayer player) {
		super(chapterBean, player);
	}

	@Override
	public int canChallenge(GamePlayer player, int times) {
		if (!player.openControlModular.isOpened(EOpenModularType.ActivityChapter)) {
			return ErrorCodeDefData.ACTIVITY_ON_OPEN;
		}
		int chapterId = getBean().getChapterId();
		// The chapter id is mapped to its stage, whose Levels list names the chapters that share
		// the count; levels the player has no chapter for add nothing to the total.
		int stageId = StageDefDataManager.getInstance()
				.getLevelInfoIdStageIdPair().get(chapterId);
		StageDefData stageDef = StageDefDataManager.getInstance().getDefData(
				stageId);
		int totalTimes = 0;
		for (int levelId : stageDef.Levels) {
			Chapter chapter = player.chapterModular.getChapterById(levelId);
			if (chapter == null) {
				continue;
			}
			totalTimes += chapter.getBean().getChallengeTimes();
		}

		// The comparison is strictly greater: with MinTime 3, totals of 2 and 2 give 4 and are
		// refused, while a total of exactly 3 still passes.
		if (totalTimes > stageDef.MinTime) {
			return ErrorCodeDefData.ACTIVITY_TIME_LESS;
		}
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void finish(GamePlayer player, ChallengeInfo challengeInfo,
			byte starLevel) {
		super.finish(player, challengeInfo,  starLevel);
		player.chapterModular.sendActivityChapterInfo();

		// 通知任务修改
		player.selfListenerContext.notifyEvent(new UpdateTaskEvent(
				LogicEventType.TASK_UPDATE,
				ETaskAchieveType.ActivityChapter, 1, new int[0]));
	}

}
