/*
 * Groups GM or robot card rows by GroupID in dataHandler, so a whole group can be fetched at once.
 * release empties the grouping together with the inherited data.
 */
package com.taldatec.data.gmplayerdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GmPlayerDefDataManager extends AbstractDataManager<GmPlayerDefData> {

	private static GmPlayerDefDataManager singleton;

	private GmPlayerDefDataManager() {
		super(GmPlayerDefData.class);
	}

	public static GmPlayerDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new GmPlayerDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	/**
	 * Maps group id to its rows. It is built only by appending, so release must run before
	 * dataHandler rebuilds it.
	 */
	private Map<Integer, List<GmPlayerDefData>> groupMap = new HashMap<>();

	@Override
	public void release() {
		super.release();
		groupMap.clear();
	}

	@Override
	public boolean dataHandler() {
		for (GmPlayerDefData data : getDataMap().values()) {
			List<GmPlayerDefData> list = groupMap.get(data.GroupID);
			if (list == null) {
				list = new ArrayList<>();
				groupMap.put(data.GroupID, list);
			}
			list.add(data);
		}
		return true;
	}

	/**
	 * The rows of a group in id order, or null.
	 */
	public List<GmPlayerDefData> getGmPlayerDefListByGroup(int groupId) {
		// Returns the stored list, not a copy, and null for an unknown group.
		return groupMap.get(groupId);
	}
}
