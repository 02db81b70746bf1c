/*
 * Groups the loaded special goods rows by GroupID so callers can check whether a goods group
 * exists and list its rows. getInstance creates the single instance under
 * DataManager.dataReadLock. dataHandler appends every row of getDataMap() to its group's list in
 * groupMap, and release empties the map. Because dataHandler only appends, release must run
 * between two loads, or every row would sit in its group twice.
 */
package com.taldatec.data.specialgoodsdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialGoodsDefDataManager extends AbstractDataManager<SpecialGoodsDefData> {

	private static SpecialGoodsDefDataManager singleton;

	private SpecialGoodsDefDataManager() {
		super(SpecialGoodsDefData.class);
	}

	public static SpecialGoodsDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new SpecialGoodsDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	/**
	 * A GroupID becomes a key only when at least one row carries it, so isAvailable is true
	 * exactly for groups with rows.
	 */
	private Map<Integer, List<SpecialGoodsDefData>> groupMap = new HashMap<>();

	@Override
	public void release() {
		super.release();
		groupMap.clear();
	}

	@Override
	public boolean dataHandler() {
		for (SpecialGoodsDefData data : getDataMap().values()) {
			List<SpecialGoodsDefData> list = groupMap.get(data.GroupID);
			if (list == null) {
				list = new ArrayList<>();
				groupMap.put(data.GroupID, list);
			}
			list.add(data);
		}
		return true;
	}

	public boolean isAvailable(int goodsGroupId) {
		return groupMap.containsKey(goodsGroupId);
	}

	public List<SpecialGoodsDefData> getGroupGoodsInfo(int goodsGroupId) {
		List<SpecialGoodsDefData> list = groupMap.get(goodsGroupId);
		// An unknown group gets the immutable empty list, so callers need no null check but cannot
		// add to it. A known group returns the stored list itself, so changing it changes the
		// group.
		return list == null ? Collections.<SpecialGoodsDefData>emptyList() : list;
	}
}
