/*
 * Singleton holder of practice floor cost rows that keeps no index. It is built on the first
 * getInstance call under DataManager.dataReadLock.
 */
package com.taldatec.data.practicedef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

public class PracticeDefDataManager extends AbstractDataManager<PracticeDefData> {

	private static PracticeDefDataManager singleton;

	private PracticeDefDataManager() {
		super(PracticeDefData.class);
	}

	public static PracticeDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new PracticeDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
}
