/*
 * Indexes base attribute rows by prop group and level in a Guava table, so one row is fetched by
 * both keys at once. dataHandler fills groupLevelTable, getPropDefData reads it, and release
 * clears it.
 */
package com.taldatec.data.propdef;

import com.google.common.collect.HashBasedTable;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

public class PropDefDataManager extends AbstractDataManager<PropDefData> {

	private static PropDefDataManager singleton;

	private PropDefDataManager() {
		super(PropDefData.class);
	}

	public static PropDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new PropDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	private HashBasedTable<Integer, Integer, PropDefData> groupLevelTable = HashBasedTable.create();

	@Override
	public void release() {
		super.release();
		groupLevelTable.clear();
	}

	@Override
	public boolean dataHandler() {
		for (PropDefData data : getDataMap().values()) {
			// GroupID is the row key and Level the column key. A repeated group and level pair
			// keeps the row put last, and a missing pair makes getPropDefData return null.
			groupLevelTable.put(data.GroupID, data.Level, data);
		}
		return true;
	}

	public PropDefData getPropDefData(int propGroupId, int level) {
		return groupLevelTable.get(propGroupId, level);
	}
}
