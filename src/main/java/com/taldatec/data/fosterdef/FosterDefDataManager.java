/*
 * Finds the foster mode row for a card's category and quality by scanning all loaded rows. The
 * singleton is created lazily under the shared data read lock.
 */
package com.taldatec.data.fosterdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.EntityCategroy;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.util.DataManager;

public class FosterDefDataManager extends AbstractDataManager<FosterDefData> {

	private static FosterDefDataManager singleton;

	private FosterDefDataManager() {
		super(FosterDefData.class);
	}

	public static FosterDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new FosterDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	/**
	 * All three keys must match; a mode id absent for that category and quality gives null.
	 */
	public FosterDefData getFosterDefData(EntityCategroy category, QualityType quality, int modeId) {
		for (FosterDefData data : getDataMap().values()) {
			if (data.Category == category && data.Quality == quality && data.Mode == modeId) {
				return data;
			}
		}
		return null;
	}
}
