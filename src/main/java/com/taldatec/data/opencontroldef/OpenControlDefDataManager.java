/*
 * Maps each module type to its open control row id, so callers can find when a module opens.
 * dataHandler fills typeIdMap from the loaded rows and getOpenIdByModularType reads it. release
 * clears the map after the inherited release, so a reload starts empty.
 */
package com.taldatec.data.opencontroldef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.util.DataManager;
import java.util.HashMap;
import java.util.Map;

public class OpenControlDefDataManager extends AbstractDataManager<OpenControlDefData> {

	private static OpenControlDefDataManager singleton;

	private OpenControlDefDataManager() {
		super(OpenControlDefData.class);
	}

	public static OpenControlDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new OpenControlDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	private Map<EOpenModularType, Integer> typeIdMap = new HashMap<>();

	@Override
	public void release() {
		super.release();
		typeIdMap.clear();
	}

	@Override
	public boolean dataHandler() {
		for (Map.Entry<Integer, OpenControlDefData> entry : getDataMap().entrySet()) {
			// put replaces earlier values, so if two rows name the same module type, the row
			// iterated last wins.
			typeIdMap.put(entry.getValue().ModularType, entry.getKey());
		}
		return true;
	}

	/**
	 * The open control id of this module, or -1 when none is configured.
	 */
	public int getOpenIdByModularType(EOpenModularType type) {
		Integer id = typeIdMap.get(type);
		return id == null ? -1 : id;
	}
}
