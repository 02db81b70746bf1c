/*
 * Holds item rows and indexes each item type to one item ref id met while scanning them.
 * dataHandler fills typeIdMap, and getItemDefId reads it, giving -1 for an unmapped type.
 * checkItemType reads the row directly. release clears the index because dataHandler only adds,
 * and a reload would otherwise keep old entries.
 */
package com.taldatec.data.itemdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.EItemType;
import com.taldatec.data.util.DataManager;
import java.util.HashMap;
import java.util.Map;

public class ItemDefDataManager extends AbstractDataManager<ItemDefData> {

	private static ItemDefDataManager singleton;

	private ItemDefDataManager() {
		super(ItemDefData.class);
	}

	public static ItemDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new ItemDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	private Map<EItemType, Integer> typeIdMap = new HashMap<>();

	@Override
	public void release() {
		super.release();
		typeIdMap.clear();
	}

	@Override
	public boolean dataHandler() {
		for (Map.Entry<Integer, ItemDefData> entry : getDataMap().entrySet()) {
			// Only the first row met for a type is kept; which row that is follows getDataMap's
			// iteration order.
			if (!typeIdMap.containsKey(entry.getValue().Type)) {
				typeIdMap.put(entry.getValue().Type, entry.getKey());
			}
		}
		return true;
	}

	/**
	 * The ref id of the first item of this type, or -1.
	 */
	public int getItemDefId(EItemType type) {
		Integer id = typeIdMap.get(type);
		return id == null ? -1 : id;
	}

	public boolean checkItemType(int itemRefId, EItemType type) {
		ItemDefData data = getDefData(itemRefId);
		// An unknown item ref id gives false rather than an error.
		return data != null && data.Type == type;
	}
}
