/*
 * Gives the arena opponent spacing for a rank from rows that each apply from their MinRank upward.
 * dataHandler loads MinRank to Gap into a sorted TreeMap, getRankGap takes its floor entry, and
 * release clears it.
 */
package com.taldatec.data.rankgapdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;
import java.util.Map;
import java.util.TreeMap;

public class RankGapDefDataManager extends AbstractDataManager<RankGapDefData> {

	private static RankGapDefDataManager singleton;

	private RankGapDefDataManager() {
		super(RankGapDefData.class);
	}

	public static RankGapDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new RankGapDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	private TreeMap<Integer, Integer> gapMap = new TreeMap<>();

	@Override
	public void release() {
		super.release();
		gapMap.clear();
	}

	@Override
	public boolean dataHandler() {
		for (RankGapDefData data : getDataMap().values()) {
			gapMap.put(data.MinRank, data.Gap);
		}
		return true;
	}

	/**
	 * The gap of the row with the largest MinRank not above rank; 1 when none.
	 */
	public int getRankGap(int rank) {
		// With rows 1→1, 100→5 and 1000→20, rank 250 gets 5 and rank 1000 gets 20. A rank below
		// every MinRank has no floor entry. A repeated MinRank keeps the gap put last.
		Map.Entry<Integer, Integer> entry = gapMap.floorEntry(rank);
		return entry == null ? 1 : entry.getValue();
	}
}
