/*
 * Keeps one strengthen crit row per equipment quality. It is filled in dataHandler from the loaded
 * rows, cleared in release, and read directly by quality.
 */
package com.taldatec.data.equipstrengthendef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.util.DataManager;
import java.util.HashMap;
import java.util.Map;

public class EquipStrengthenDefDataManager extends AbstractDataManager<EquipStrengthenDefData> {

	private static EquipStrengthenDefDataManager singleton;

	private EquipStrengthenDefDataManager() {
		super(EquipStrengthenDefData.class);
	}

	public static EquipStrengthenDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new EquipStrengthenDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	private Map<QualityType, EquipStrengthenDefData> qualityMap = new HashMap<>();

	@Override
	public void release() {
		super.release();
		qualityMap.clear();
	}

	@Override
	public boolean dataHandler() {
		for (EquipStrengthenDefData data : getDataMap().values()) {
			// If two rows share a quality, the later one in iteration order replaces the earlier
			// one.
			qualityMap.put(data.Quality, data);
		}
		return true;
	}

	public EquipStrengthenDefData getEquipStrengthenDefData(QualityType quality) {
		// Null when the table has no row for that quality.
		return qualityMap.get(quality);
	}
}
