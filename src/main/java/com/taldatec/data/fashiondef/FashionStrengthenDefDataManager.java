/*
 * Indexes fashion strengthen costs in a Guava table keyed by strengthen level and quality. The
 * table is filled in dataHandler and emptied in release, so a lookup is one hash access instead of
 * a scan.
 */
package com.taldatec.data.fashiondef;

import com.google.common.collect.HashBasedTable;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.util.DataManager;

public class FashionStrengthenDefDataManager extends AbstractDataManager<FashionStrengthenDefData> {

	private static FashionStrengthenDefDataManager singleton;

	private FashionStrengthenDefDataManager() {
		super(FashionStrengthenDefData.class);
	}

	public static FashionStrengthenDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new FashionStrengthenDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	private HashBasedTable<Integer, QualityType, FashionStrengthenDefData> levelQualityTable = HashBasedTable.create();

	@Override
	public void release() {
		super.release();
		levelQualityTable.clear();
	}

	@Override
	public boolean dataHandler() {
		for (FashionStrengthenDefData data : getDataMap().values()) {
			// Table.put replaces an existing cell, so a duplicate level and quality pair keeps the
			// last row iterated.
			levelQualityTable.put(data.Level, data.Quality, data);
		}
		return true;
	}

	public FashionStrengthenDefData getFashionStrengthenDefData(int strengthLevel, QualityType quality) {
		// Null when either key has no row, for example a level past the table's end.
		return levelQualityTable.get(strengthLevel, quality);
	}
}
