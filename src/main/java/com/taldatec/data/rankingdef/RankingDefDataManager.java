/*
 * Finds the daily reward row of a ranking type whose MinRank to MaxRank range contains a rank.
 * Both ends are inclusive, and every call scans all rows.
 */
package com.taldatec.data.rankingdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.util.DataManager;

public class RankingDefDataManager extends AbstractDataManager<RankingDefData> {

	private static RankingDefDataManager singleton;

	private RankingDefDataManager() {
		super(RankingDefData.class);
	}

	public static RankingDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new RankingDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	/**
	 * The row covering this rank of the ranking, or null.
	 */
	public RankingDefData getRankingDailyReward(ERankingType type, int rank) {
		for (RankingDefData data : getDataMap().values()) {
			// The loop returns at the first match, so overlapping ranges resolve by getDataMap's
			// iteration order.
			if (data.RankingType == type.getTypeId() && rank >= data.MinRank && rank <= data.MaxRank) {
				return data;
			}
		}
		return null;
	}
}
