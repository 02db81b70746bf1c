/*
 * Tracks which of a stage's star chests a role has claimed, keeping the stored bean's chest flags
 * and an int array copy of them in step. isRewardAble adds up the stars of the chapters listed for
 * the stage in StageDefDataManager and compares the total with the chest's star requirement.
 * reward then marks the chest, writes the bean through StageRewardDataProvider and creates one
 * DropGroup per configured drop id. Chest indexes passed in are 1-based, while the array is
 * 0-based.
 */
package com.taldatec.logicserver.modular.stagereward;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.stagereward.StageRewardBean;
import com.taldatec.dao.sql.logic.stagereward.StageRewardDataProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.stagedef.StageDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.modular.chapter.Chapter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 副本是否已经领取星级宝箱
 * 
 */
public class StageReward extends BasePojo<StageRewardBean> {
	private static final Logger logger = LoggerFactory.getLogger(StageReward.class);
	/**
	 * Slot i mirrors the bean's chest i+1 flag, and 1 means claimed, so both must be updated
	 * together as the rewardChest methods do.
	 */
	private int[] rewardChestInfo;// 是否领取宝箱

	public StageReward() {
		super(new StageRewardBean());
		rewardChestInfo = new int[ConstantDefData.STAGE_REWARD_NUM];
	}

	public StageReward(StageRewardBean stageRewardBean) {
		super(stageRewardBean);
		rewardChestInfo = new int[ConstantDefData.STAGE_REWARD_NUM];
		// Copies the persisted flags so a loaded record starts with the same claimed state as its
		// bean.
		rewardChestInfo[0] = stageRewardBean.getChest1();
		rewardChestInfo[1] = stageRewardBean.getChest2();
		rewardChestInfo[2] = stageRewardBean.getChest3();
	}

	public void rewardChest1() {
		getBean().setChest1((byte) 1);
		rewardChestInfo[0] = 1;
	}

	/**
	 * 领取宝箱信息
	 */
	public byte getChest2() {
		return getBean().getChest2();
	}

	public void rewardChest2() {
		getBean().setChest2((byte) 1);
		rewardChestInfo[1] = 1;
	}

	public byte getChest3() {
		return getBean().getChest3();
	}

	public void rewardChest3() {
		getBean().setChest3((byte) 1);
		rewardChestInfo[2] = 1;
	}

	public int[] getRewardChestInfo() {
		return rewardChestInfo;
	}

	/**
	 * 通关副本的星数
	 */
	public int getStartNum(GamePlayer gamePlayer) {
		int startNum = 0;
		// Levels lists the chapter ids of this stage; a chapter the player has no record for adds
		// nothing, so chapters with star levels 3, 2 and no record give 5.
		int[] chapterIds = StageDefDataManager.getInstance().getDefData(getBean().getStageId()).Levels;
		for (int chapterId : chapterIds) {
			Chapter chapter = gamePlayer.chapterModular.getChapterById(chapterId);
			if (chapter != null) {
				startNum += chapter.getBean().getStartLevel();
			}
		}
		return startNum;
	}

	/**
	 * 判断是否可以领取宝箱
	 * 
	 * @param player
	 * @param index
	 */
	public boolean isRewardAble(GamePlayer player, int index) {
		// Index 0 or an index past the array end is rejected before any config lookup.
		if (index < 1 || index > rewardChestInfo.length) {
			return false;
		}
		if (rewardChestInfo[index - 1] == 1) {
			return false;
		}
		int starNeed;
		switch (index) {
		case 1:
			starNeed = StageDefDataManager.getInstance().getDefData(getBean().getStageId()).Chest1StarNeed;
			break;
		case 2:
			starNeed = StageDefDataManager.getInstance().getDefData(getBean().getStageId()).Chest2StarNeed;
			break;
		case 3:
			starNeed = StageDefDataManager.getInstance().getDefData(getBean().getStageId()).Chest3StarNeed;
			break;
		default:
			// An index inside the array but above 3 gets an unreachable requirement, so it is
			// never claimable.
			starNeed = Integer.MAX_VALUE;
		}

		if (getStartNum(player) < starNeed) {
			return false;
		} else
			return true;
	}


	/**
	 * 领取星级宝箱奖励
	 * 
	 * @param gamePlayer
	 */
	public void reward(GamePlayer gamePlayer, int index) {
		int[] rewardInfo;
		switch (index) {
		case 1:
			rewardInfo = StageDefDataManager.getInstance().getDefData(getBean().getStageId()).Chest1Drop;
			rewardChest1();
			break;
		case 2:
			rewardInfo = StageDefDataManager.getInstance().getDefData(getBean().getStageId()).Chest2Drop;
			rewardChest2();
			break;
		case 3:
			rewardInfo = StageDefDataManager.getInstance().getDefData(getBean().getStageId()).Chest3Drop;
			rewardChest3();
			break;
		// Unknown indexes leave the record untouched; no eligibility check is made here, so
		// callers check isRewardAble first.
		default:
			return;
		}
		// The claim flag is saved before any drops are granted.
		StageRewardDataProvider.getInstance().updateStageRewardBean(getBean());
		for (int dropId : rewardInfo) {
			new DropGroup(gamePlayer, dropId, true, EPlayType.StageReward);
		}
	}

}
