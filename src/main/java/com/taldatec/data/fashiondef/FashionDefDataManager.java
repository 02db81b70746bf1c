/*
 * Holds the loaded fashion rows with no extra index, so lookups go through the inherited data. The
 * singleton is created lazily under the shared data read lock.
 */
package com.taldatec.data.fashiondef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

public class FashionDefDataManager extends AbstractDataManager<FashionDefData> {

	private static FashionDefDataManager singleton;

	private FashionDefDataManager() {
		super(FashionDefData.class);
	}

	public static FashionDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new FashionDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
}
