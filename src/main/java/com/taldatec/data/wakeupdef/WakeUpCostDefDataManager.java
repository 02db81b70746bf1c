/*
 * Indexes wake-up cost rows in a table keyed by wake-up level and then state level, filled by
 * dataHandler after loading and cleared by release. Lookups return the row for an exact pair, and
 * getNextLevelInfo steps to the next pair the table holds.
 */
package com.taldatec.data.wakeupdef;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WakeUpCostDefDataManager extends AbstractDataManager<WakeUpCostDefData> {

	private static final Logger logger = LoggerFactory
			.getLogger(WakeUpCostDefDataManager.class);
	
	private static WakeUpCostDefDataManager singleton = null;
	
	public static WakeUpCostDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null)
			singleton = new WakeUpCostDefDataManager();
		DataManager.dataReadLock.unlock();
		return singleton;
	}
	
	Table<Integer,Integer,WakeUpCostDefData> wakeUpCostMap = HashBasedTable.create();

	private WakeUpCostDefDataManager() {
		super(WakeUpCostDefData.class);
	}
	
	@Override
	public void printData(){
		super.printData();
		for(Table.Cell<Integer, Integer, WakeUpCostDefData>  outEntry : wakeUpCostMap.cellSet()){
			System.err.print("重天: "+outEntry.getRowKey()+" -> 境界: "+outEntry.getColumnKey()+" "+outEntry.getValue().toString());
		}
	}
	@Override
	public void release(){
		super.release();
		wakeUpCostMap.clear();
	}

	
	@Override
	public boolean dataHandler() {
		try{
			for (Map.Entry<Integer, WakeUpCostDefData> entry : getDataMap().entrySet()) {
				WakeUpCostDefData wakeUpCostDefData = entry.getValue();
				// A later row with the same pair of levels replaces the earlier one.
				wakeUpCostMap.put(wakeUpCostDefData.WakeUpLevel,wakeUpCostDefData.WakeUpStateLevel, wakeUpCostDefData);
			}
			return true;
		}catch(Exception e){
			logger.error("WakeUpCostDefDataManager--错误",e);
		}
		return false;
	}
	
	

	
	public WakeUpCostDefData getWakeUpCostDefData(int curWakeUpLevel,int curWakeUpStateLevel){
		
		return wakeUpCostMap.get(curWakeUpLevel, curWakeUpStateLevel);
	}
	
	/**
	 * Returns the next pair as {wakeUpLevel, stateLevel}: the next state in the same wake-up level
	 * if configured, otherwise state 0 of the next wake-up level if that row exists, otherwise
	 * null. Example: row 1 with states 0 to 2 and row 2 with state 0 give (1,1) to {1,2}, (1,2) to
	 * {2,0} and (2,0) to null.
	 */
	public int[] getNextLevelInfo(int curWakeUpLevel,int curWakeUpStateLevel){
		//没有下一境界
		if(!wakeUpCostMap.containsRow(curWakeUpLevel)){
			return null;
		}
		Map<Integer,WakeUpCostDefData> temp = wakeUpCostMap.row(curWakeUpLevel);
		//本境界有下一级
		if(temp.containsKey(curWakeUpStateLevel+1)){
			return new int[]{curWakeUpLevel,curWakeUpStateLevel+1};
		}else{
			if(wakeUpCostMap.containsRow(curWakeUpLevel+1)){//下一重天的第一级
				return new int[]{curWakeUpLevel+1,0};
			}
				return null;
		}
	}
	
	
	
	
}
