/*
 * Singleton holder of gang build option rows with no index of its own. getInstance creates the
 * instance on the first call while holding DataManager.dataReadLock.
 */
package com.taldatec.data.leaguebuilddef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

public class LeagueBuildDefDataManager extends AbstractDataManager<LeagueBuildDefData> {

	private static LeagueBuildDefDataManager singleton;

	private LeagueBuildDefDataManager() {
		super(LeagueBuildDefData.class);
	}

	public static LeagueBuildDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new LeagueBuildDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
}
