/*
 * Singleton holder of normal shop goods rows that builds no index. It is reached through
 * getInstance, which creates it once under DataManager.dataReadLock.
 */
package com.taldatec.data.normalshopdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

public class NormalShopDefDataManager extends AbstractDataManager<NormalShopDefData> {

	private static NormalShopDefDataManager singleton;

	private NormalShopDefDataManager() {
		super(NormalShopDefData.class);
	}

	public static NormalShopDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new NormalShopDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
}
