/*
 * Indexes destiny rows by Level and tracks the highest Level. Both are built in dataHandler and
 * reset in release.
 */
package com.taldatec.data.destinydef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;
import java.util.HashMap;
import java.util.Map;

public class DestinyDefDataManager extends AbstractDataManager<DestinyDefData> {

	private static DestinyDefDataManager singleton;

	private DestinyDefDataManager() {
		super(DestinyDefData.class);
	}

	public static DestinyDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new DestinyDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	private Map<Integer, DestinyDefData> levelMap = new HashMap<>();
	private int maxLevel;

	@Override
	public void release() {
		super.release();
		levelMap.clear();
		// Reset so the next dataHandler run computes the maximum from zero again.
		maxLevel = 0;
	}

	@Override
	public boolean dataHandler() {
		for (DestinyDefData data : getDataMap().values()) {
			levelMap.put(data.Level, data);
			// Because it starts from 0, an empty table gives 0 and negative levels never lower it.
			// A repeated Level keeps the row seen last.
			maxLevel = Math.max(maxLevel, data.Level);
		}
		return true;
	}

	/**
	 * The highest Level in the table.
	 */
	public int getDestinyMaxLevel() {
		return maxLevel;
	}

	public DestinyDefData getDestinyDefDataByLevel(int level) {
		return levelMap.get(level);
	}
}
