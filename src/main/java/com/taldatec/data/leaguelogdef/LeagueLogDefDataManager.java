/*
 * Singleton holder of league log template rows with no lookup of its own. It is created on the
 * first getInstance call under DataManager.dataReadLock.
 */
package com.taldatec.data.leaguelogdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

public class LeagueLogDefDataManager extends AbstractDataManager<LeagueLogDefData> {

	private static LeagueLogDefDataManager singleton;

	private LeagueLogDefDataManager() {
		super(LeagueLogDefData.class);
	}

	public static LeagueLogDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new LeagueLogDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
}
