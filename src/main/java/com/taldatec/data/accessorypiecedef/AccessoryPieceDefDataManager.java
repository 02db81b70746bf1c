/*
 * Indexes accessory piece rows by the accessory they belong to. dataHandler files each row's key
 * under its AccessoryID, release empties the index along with the inherited data, and
 * getAccessoryPiecesId reads it.
 */
package com.taldatec.data.accessorypiecedef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccessoryPieceDefDataManager extends AbstractDataManager<AccessoryPieceDefData> {

	private static AccessoryPieceDefDataManager singleton;

	private AccessoryPieceDefDataManager() {
		super(AccessoryPieceDefData.class);
	}

	public static AccessoryPieceDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new AccessoryPieceDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	/**
	 * Maps accessory id to piece ids. The lists are only appended to, so release must clear them
	 * before dataHandler runs again, or every piece id would appear twice.
	 */
	private Map<Integer, List<Integer>> accessoryPiecesMap = new HashMap<>();

	@Override
	public void release() {
		super.release();
		accessoryPiecesMap.clear();
	}

	@Override
	public boolean dataHandler() {
		for (Map.Entry<Integer, AccessoryPieceDefData> entry : getDataMap().entrySet()) {
			List<Integer> pieces = accessoryPiecesMap.get(entry.getValue().AccessoryID);
			if (pieces == null) {
				pieces = new ArrayList<>();
				accessoryPiecesMap.put(entry.getValue().AccessoryID, pieces);
			}
			pieces.add(entry.getKey());
		}
		return true;
	}

	/**
	 * The piece ids of an accessory; empty, never null.
	 */
	public List<Integer> getAccessoryPiecesId(int accessoryId) {
		List<Integer> pieces = accessoryPiecesMap.get(accessoryId);
		// Returns the stored list itself when present, so a caller that changes it changes the
		// index.
		return pieces == null ? new ArrayList<Integer>() : pieces;
	}
}
