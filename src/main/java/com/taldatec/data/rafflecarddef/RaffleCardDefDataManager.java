/*
 * Indexes raffle settings by raffle type, so a draw fetches its row without knowing the id.
 * dataHandler fills typeMap, getRaffleCardDefData reads it, and release clears it.
 */
package com.taldatec.data.rafflecarddef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.ERaffleCardType;
import com.taldatec.data.util.DataManager;
import java.util.HashMap;
import java.util.Map;

public class RaffleCardDefDataManager extends AbstractDataManager<RaffleCardDefData> {

	private static RaffleCardDefDataManager singleton;

	private RaffleCardDefDataManager() {
		super(RaffleCardDefData.class);
	}

	public static RaffleCardDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new RaffleCardDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	private Map<ERaffleCardType, RaffleCardDefData> typeMap = new HashMap<>();

	@Override
	public void release() {
		super.release();
		typeMap.clear();
	}

	@Override
	public boolean dataHandler() {
		for (RaffleCardDefData data : getDataMap().values()) {
			// A later row with the same Type replaces the earlier one. A type with no row makes
			// getRaffleCardDefData return null.
			typeMap.put(data.Type, data);
		}
		return true;
	}

	public RaffleCardDefData getRaffleCardDefData(ERaffleCardType type) {
		return typeMap.get(type);
	}
}
