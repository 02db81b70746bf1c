/*
 * Singleton holder of global reward rows with no index of its own. It is created on the first
 * getInstance call under DataManager.dataReadLock.
 */
package com.taldatec.data.rewarddef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

public class RewardDefDataManager extends AbstractDataManager<RewardDefData> {

	private static RewardDefDataManager singleton;

	private RewardDefDataManager() {
		super(RewardDefData.class);
	}

	public static RewardDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new RewardDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
}
