/*
 * Indexes damage rank reward rows by their LevelID, so a chapter's ranking sizes and coin rewards
 * are found without a scan. dataHandler builds levelMap, both getters read it, and release empties
 * it after the inherited release.
 */
package com.taldatec.data.leveldamagerankrewarddef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;
import java.util.HashMap;
import java.util.Map;

public class LevelDamageRankRewardDefDataManager extends AbstractDataManager<LevelDamageRankRewardDefData> {

	private static LevelDamageRankRewardDefDataManager singleton;

	private LevelDamageRankRewardDefDataManager() {
		super(LevelDamageRankRewardDefData.class);
	}

	public static LevelDamageRankRewardDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new LevelDamageRankRewardDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	private Map<Integer, LevelDamageRankRewardDefData> levelMap = new HashMap<>();

	@Override
	public void release() {
		super.release();
		levelMap.clear();
	}

	@Override
	public boolean dataHandler() {
		for (LevelDamageRankRewardDefData data : getDataMap().values()) {
			// When two rows share a LevelID, the row iterated last replaces the other.
			levelMap.put(data.LevelID, data);
		}
		return true;
	}

	public LevelDamageRankRewardDefData getRankRewardDataByLevelInfoId(int levelInfoId) {
		return levelMap.get(levelInfoId);
	}

	/**
	 * The coin of a rank (from 1) of a chapter, or 0.
	 */
	public int getRewardCoin(int chapterId, int rank) {
		LevelDamageRankRewardDefData data = levelMap.get(chapterId);
		// Ranks count from 1, so with RewardCoin {500, 300, 100}, rank 2 reads index 1 and gives
		// 300. Rank 0 or rank 4 gives 0 instead of an index error.
		if (data == null || data.RewardCoin == null || rank < 1 || rank > data.RewardCoin.length) {
			return 0;
		}
		return data.RewardCoin[rank - 1];
	}
}
