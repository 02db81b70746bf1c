/*
 * Groups the loaded special shop rows by their Tab so getSpecialShopInfo can hand back every row
 * of one tab. The single instance is made under DataManager.dataReadLock. dataHandler appends the
 * rows of getDataMap() into tabMap and release empties it, so release must come before a reload.
 */
package com.taldatec.data.specialshopdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.ETab;
import com.taldatec.data.util.DataManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialShopDefDataManager extends AbstractDataManager<SpecialShopDefData> {

	private static SpecialShopDefDataManager singleton;

	private SpecialShopDefDataManager() {
		super(SpecialShopDefData.class);
	}

	public static SpecialShopDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new SpecialShopDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	private Map<ETab, List<SpecialShopDefData>> tabMap = new HashMap<>();

	@Override
	public void release() {
		super.release();
		tabMap.clear();
	}

	@Override
	public boolean dataHandler() {
		for (SpecialShopDefData data : getDataMap().values()) {
			List<SpecialShopDefData> list = tabMap.get(data.Tab);
			if (list == null) {
				list = new ArrayList<>();
				tabMap.put(data.Tab, list);
			}
			list.add(data);
		}
		return true;
	}

	/**
	 * The rows of a tab in id order, or null when it has none.
	 */
	public List<SpecialShopDefData> getSpecialShopInfo(ETab tab) {
		// This is the stored list itself, not a copy, so changes made by a caller reach every
		// later lookup of that tab.
		return tabMap.get(tab);
	}
}
