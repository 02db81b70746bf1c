/*
 * Singleton holder of arena rank reward rows with no lookup of its own. getInstance creates it
 * once under DataManager.dataReadLock.
 */
package com.taldatec.data.pvprankdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

public class PvpRankRewardDefDataManager extends AbstractDataManager<PvpRankRewardDefData> {

	private static PvpRankRewardDefDataManager singleton;

	private PvpRankRewardDefDataManager() {
		super(PvpRankRewardDefData.class);
	}

	public static PvpRankRewardDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new PvpRankRewardDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
}
