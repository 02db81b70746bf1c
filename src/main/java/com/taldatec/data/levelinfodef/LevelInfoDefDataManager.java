/*
 * Singleton holder of chapter rows with no extra index; rows are read through the inherited
 * lookups. getInstance builds the instance once under DataManager.dataReadLock.
 */
package com.taldatec.data.levelinfodef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

public class LevelInfoDefDataManager extends AbstractDataManager<LevelInfoDefData> {

	private static LevelInfoDefDataManager singleton;

	private LevelInfoDefDataManager() {
		super(LevelInfoDefData.class);
	}

	public static LevelInfoDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new LevelInfoDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
}
