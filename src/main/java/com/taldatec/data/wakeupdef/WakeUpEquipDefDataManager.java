/*
 * Lazily created singleton that loads WakeUpEquipDefData rows through the inherited base manager,
 * adding no indexing, printing or release logic of its own.
 */
package com.taldatec.data.wakeupdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

public class WakeUpEquipDefDataManager extends AbstractDataManager<WakeUpEquipDefData> {

	private static WakeUpEquipDefDataManager singleton = null;

	public static WakeUpEquipDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null)
			singleton = new WakeUpEquipDefDataManager();
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	private WakeUpEquipDefDataManager(){
		super(WakeUpEquipDefData.class);
	}
	
}
