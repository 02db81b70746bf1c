/*
 * Serves battle definition rows from the inherited data map and turns a battle's RedSide2 array
 * into a map of pairs. getInstance creates one shared instance lazily while holding the shared
 * data read lock.
 */
package com.taldatec.data.battledef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BattleDefDataManager extends AbstractDataManager<BattleDefData> {
	private static final Logger logger = LoggerFactory.getLogger(BattleDefDataManager.class);
	private static BattleDefDataManager singleton;
	private BattleDefDataManager() {
		super(BattleDefData.class);
	}
	
	public static BattleDefDataManager getInstance(){
		DataManager.dataReadLock.lock();
		if(singleton == null){
			singleton = new BattleDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
	
	public int[] getRedSide2(int id){
		// Returns null when no row exists for the id.
		if(null!=getDefData(id))
			return getDefData(id).RedSide2;
		return null;
	}
	
	public Map<Integer, Integer> getBattleInfo(int id){
		Map<Integer, Integer> battleInfo = new HashMap<Integer, Integer>();
		int[] info = getRedSide2(id);
		// A missing row or an array shorter than two yields an empty map.
		if(info != null && info.length > 1){
			// 数组按对存放，奇数位为键，偶数位为值
			for(int i = 0; i < info.length / 2; i++){
				// Each pair is read as value then key: {101, 2, 102, 3} gives {2=101, 3=102}. An
				// odd trailing element is ignored, and a repeated key keeps the last value.
				battleInfo.put(info[i * 2 + 1], info[i * 2]);
			}
		}
		return battleInfo;
	}
}
