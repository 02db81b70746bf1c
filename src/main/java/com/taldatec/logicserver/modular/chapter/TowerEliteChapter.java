/*
 * Gates and records elite tower chapter challenges, which, unlike ordinary tower stages, draw on a
 * limited count kept in the role surplus module. canChallenge checks four things in order: that a
 * tower exists, that the used count is below TOWER_ELITE_MAX_COUNT, that the configured previous
 * level has stars, and that the linked tower stage is in the tower's history map. finish consumes
 * one use only when the attempt passed.
 */
package com.taldatec.logicserver.modular.chapter;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.chapter.ChapterBean;
import com.taldatec.dao.sql.logic.tower.TowerBean;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.levelinfodef.LevelInfoDefData;
import com.taldatec.data.levelinfodef.LevelInfoDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.logicserver.modular.tower.Tower;

public class TowerEliteChapter extends Chapter {
	public TowerEliteChapter() {
		super();
	}

	public TowerEliteChapter(ChapterBean bean, GamePlayer player) {
		super(bean, player);
	}

	@Override
	public int canChallenge(GamePlayer player, int times) {
		Tower tower = player.towerModular.getTower();
		if (tower == null)
			return ErrorCodeDefData.TOWER_CHAPTER_NO_OPEN;

		int curTime = player.roleSurplusModular
				.getUsedTimes(RoleSurplusType.TowerEliteChallenge);
		int maxTime = ConstantDefData.TOWER_ELITE_MAX_COUNT;
		// The count is compared with >=, so with a maximum of 3 the fourth attempt is refused once
		// 3 uses are recorded.
		if (curTime >= maxTime)
			return ErrorCodeDefData.CHAPTER_ERROR_CHALLENGE_TIMES_MAX;

		// preChapter is looked up before PreLevelID is checked. A PreLevelID of 0 or less waives
		// the requirement; otherwise a missing previous chapter, or one with zero stars, fails it.
		Chapter preChapter = player.chapterModular
				.getChapterById(LevelInfoDefDataManager
						.getInstance().getDefData(
								this.getBean().getChapterId()).PreLevelID);
		if (LevelInfoDefDataManager.getInstance()
				.getDefData(this.getBean().getChapterId()).PreLevelID > 0
				&& (preChapter == null || preChapter.getBean().getStartLevel() <= 0))
			return ErrorCodeDefData.CHAPTER_ERROR_PRE_CHAPTER_LESS;

		int levelInfoId = this.getBean().getChapterId();
		LevelInfoDefData levelInfoDefData = LevelInfoDefDataManager
				.getInstance().getDefData(levelInfoId);

		// This checks historyStageStarPair rather than the curStageStarPair map that ordinary
		// tower chapters use.
		if (!tower.historyStageStarPair
				.containsKey(levelInfoDefData.PreStageID))
			return ErrorCodeDefData.TOWER_ELITE_TOWER_STAGE_LESS;

		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void finish(GamePlayer gamePlayer, ChallengeInfo challengeInfo,
			byte startLevel) {
		super.finish(gamePlayer, challengeInfo, startLevel);

		// Attempts with startLevel 0 leave the count untouched. A pass adds one use, flags the
		// tower bean for update and pushes the new count to the client.
		if (startLevel > 0) {
			Tower tower = gamePlayer.towerModular.getTower();
			TowerBean towerBean = tower.getBean();

			// 递增次数
			gamePlayer.roleSurplusModular.addUsedTimes(
					RoleSurplusType.TowerEliteChallenge, 1);
			towerBean.setOperatorType(OperateType.UPDATE);
			gamePlayer.towerModular.sendTowerEliteTimes();
		}
	}

}
