/*
 * Looks up foster cap rows by card level, category and quality over the loaded rows. The singleton
 * is created on first use under the shared data read lock.
 */
package com.taldatec.data.LevelFosterDef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.EntityCategroy;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.util.DataManager;

public class LevelFosterDefDataManager extends AbstractDataManager<LevelFosterDefData> {

	private static LevelFosterDefDataManager singleton;

	private LevelFosterDefDataManager() {
		super(LevelFosterDefData.class);
	}

	public static LevelFosterDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new LevelFosterDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	/**
	 * Scans every row on each call. The first row in the map's iteration order that matches all
	 * three keys wins; otherwise the result is null.
	 */
	public LevelFosterDefData getLevelFosterDefData(int cardLevel, EntityCategroy category, QualityType quality) {
		for (LevelFosterDefData data : getDataMap().values()) {
			if (data.Level == cardLevel && data.Category == category && data.Quality == quality) {
				return data;
			}
		}
		return null;
	}
}
