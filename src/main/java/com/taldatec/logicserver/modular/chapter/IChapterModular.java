/*
 * Declares what the player's level module offers: records looked up by level id, a begin and
 * finish pair around each challenge, daily reset, client pushes of full, single-level and activity
 * info, filtering by stage type and difficulty, and GM shortcuts. In this contract challengeBegain
 * must come before challengeFinish for the same level id for the result to be settled.
 */
package com.taldatec.logicserver.modular.chapter;

import com.taldatec.data.enumflag.Difficulty;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.enumflag.EStageType;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;

import java.util.Map;

public interface IChapterModular {

	public void sendAllChapterInfo();

	public Chapter getChapterById(int levelInfoId);

	public void sendChapterInfoUpdate(int levelInfoId);

	public void gmFinishAllChapter(byte startLevel);

	public void gmFinishChapterAndAward(int levelInfoId);

	public void reset(EResetType resetType);

	public void sendActivityChapterInfo();

	public Map<Integer, Chapter> getAllChapters();

	/**
	 * A times value above 1 is treated as a sweep.
	 */
	public int challengeBegain(int chapterId, BattleInfo battleInfo, int times);

	public Chapter challengeFinish(int chapterId, byte startLevel);

	public ChallengeInfo getChallengeInfo(int chapterId);

	public Map<Integer, Chapter> getAppointChapter(EStageType stageType,
			Difficulty difficulty);

	public abstract void gmTime();

}
