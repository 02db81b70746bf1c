package com.taldatec.data.pvprankuprewarddef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

public class PvpRankUpRewardDefDataManager extends AbstractDataManager<PvpRankUpRewardDefData> {

	private static PvpRankUpRewardDefDataManager singleton;

	private PvpRankUpRewardDefDataManager() {
		super(PvpRankUpRewardDefData.class);
	}

	public static PvpRankUpRewardDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new PvpRankUpRewardDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	/**
	 * Diamonds for climbing from rankBefore to rankAfter: each place from rankAfter to
	 * rankBefore - 1 pays the Diamond of the row covering it.
	 */
	public int getRankUpReward(int rankBefore, int rankAfter) {
		int total = 0;
		for (PvpRankUpRewardDefData data : getDataMap().values()) {
			int from = Math.max(rankAfter, data.MinRank);
			int to = Math.min(rankBefore - 1, data.MaxRank);
			if (from <= to) {
				total += (to - from + 1) * data.Diamond;
			}
		}
		return total;
	}
}
