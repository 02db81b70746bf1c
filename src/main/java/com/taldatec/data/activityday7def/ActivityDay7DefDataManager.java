/*
 * For each record id, collects the ids in whichever of the first three tabs are typed as tasks,
 * appending them as each record is received. release clears this map together with the id map.
 */
package com.taldatec.data.activityday7def;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.EDay7Type;
import com.taldatec.data.util.DataManager;
import com.taldatec.net.util.logic.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityDay7DefDataManager extends AbstractDataManager<ActivityDay7DefData> {

	public static ActivityDay7DefDataManager singleton;
	
	private Map<Integer, List<Integer>> dayTaskIdListMap = new HashMap<Integer, List<Integer>>();
	
	private ActivityDay7DefDataManager(){
		super(ActivityDay7DefData.class);
	}
	
	public static ActivityDay7DefDataManager getInstance(){
		DataManager.dataReadLock.lock();
		
		if(singleton == null){
			singleton = new ActivityDay7DefDataManager();
		}
		
		DataManager.dataReadLock.unlock();
		
		return singleton;
	}

	@Override
	public void release() {
		super.release();
		dayTaskIdListMap.clear();
	}

	@Override
	public void dataReceive(int dataId, ActivityDay7DefData data) {
		super.dataReceive(dataId, data);
		
		List<Integer> temp = null;
		// A repeated record id appends to its existing list instead of replacing it, so ids from
		// the earlier record stay.
		if (dayTaskIdListMap.containsKey(dataId)) {
			temp = dayTaskIdListMap.get(dataId);
		} else {
			temp = new ArrayList<Integer>();
			dayTaskIdListMap.put(dataId, temp);
		}

		// Tabs are checked in order from 1 to 3. For example, a record with tabs 1 and 3 typed as
		// tasks lists tab 1's ids before tab 3's, and tab 2's ids are left out.
		if (data.TabType1 == EDay7Type.Task) {
			temp.addAll(CollectionUtil.intArrayToList(data.Tab1));
		}
		if (data.TabType2 == EDay7Type.Task) {
			temp.addAll(CollectionUtil.intArrayToList(data.Tab2));
		}
		if (data.TabType3 == EDay7Type.Task) {
			temp.addAll(CollectionUtil.intArrayToList(data.Tab3));
		}
	}

	public Map<Integer, List<Integer>> getDayTaskIdListMap() {
		return dayTaskIdListMap;
	}
	
}
