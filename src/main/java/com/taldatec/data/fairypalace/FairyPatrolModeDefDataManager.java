/*
 * Groups patrol mode rows into lists per EPatrolModeType while rows are received, alongside the
 * base manager's own storage. Each list keeps its rows in arrival order. printData dumps every
 * group, and release clears the groups together with the base data.
 */
package com.taldatec.data.fairypalace;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.EPatrolModeType;
import com.taldatec.data.util.DataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FairyPatrolModeDefDataManager extends AbstractDataManager<FairyPatrolModeDefData> {

	private static FairyPatrolModeDefDataManager singleton;
	
	private Map<EPatrolModeType, List<FairyPatrolModeDefData>> patrolModeTypeListMap = new HashMap<>();
	
	public static FairyPatrolModeDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new FairyPatrolModeDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
	
	private FairyPatrolModeDefDataManager() {
		super(FairyPatrolModeDefData.class);
	}
	
	@Override
	public void printData() {
		super.printData();
		for (EPatrolModeType key : patrolModeTypeListMap.keySet()) {
			System.err.println("key: " + key);
			System.err.println("value: " + patrolModeTypeListMap.get(key));
		}
	}
	
	@Override
	public void release() {
		super.release();
		patrolModeTypeListMap.clear();
	}
	
	@Override
	public void dataReceive(int dataId, FairyPatrolModeDefData data) {
		super.dataReceive(dataId, data);
		List<FairyPatrolModeDefData> temp;
		// A list is made for a mode type when its first row arrives. A null EPatrolModeType is
		// kept as a HashMap null key like any other.
		if (patrolModeTypeListMap.containsKey(data.EPatrolModeType)) {
			temp = patrolModeTypeListMap.get(data.EPatrolModeType);
		} else {
			temp = new ArrayList<FairyPatrolModeDefData>();
			patrolModeTypeListMap.put(data.EPatrolModeType, temp);
		}
		temp.add(data);
	}
	
}
