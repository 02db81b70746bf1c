/*
 * Maps each wake-up level to the level it needs, built from the loaded rows in dataHandler and
 * cleared in release. getNeedPlayerLevel reports the configured value or -1, while cardLevelCheck
 * compares a current level against it.
 */
package com.taldatec.data.wakeupdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WakeUpLevelDefDataManager extends AbstractDataManager<WakeUpLevelDefData> {

	private static final Logger logger = LoggerFactory
			.getLogger(WakeUpLevelDefDataManager.class);
	
	private static WakeUpLevelDefDataManager singleton = null;
	
	public static WakeUpLevelDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null)
			singleton = new WakeUpLevelDefDataManager();
		DataManager.dataReadLock.unlock();
		return singleton;
	}
	
	private Map<Integer,Integer> wakeUpLevelCardLevelPair = new HashMap<>();

	private WakeUpLevelDefDataManager() {
		super(WakeUpLevelDefData.class);
	}

	@Override
	public void printData(){
		super.printData();
		for(Map.Entry<Integer, Integer>  entry : wakeUpLevelCardLevelPair.entrySet()){
			System.err.print("觉醒等级: "+entry.getKey()+"-> 玩家等级: "+entry.getValue());
		}
	}
	@Override
	public void release(){
		super.release();
		wakeUpLevelCardLevelPair.clear();
	}

	
	@Override
	public boolean dataHandler() {
		try{
			for (Map.Entry<Integer, WakeUpLevelDefData> entry : getDataMap().entrySet()) {
				WakeUpLevelDefData wakeUpLevelDefData = entry.getValue();
				// A later row with the same wake-up level overwrites the earlier one.
				wakeUpLevelCardLevelPair.put(wakeUpLevelDefData.WakeUpLevel, wakeUpLevelDefData.Level);
			}
			return true;
		}catch(Exception e){
			logger.error("WakeUpLevelDefDataManager--错误",e);
		}
		return false;
	}
	
	
	/**
	 * 获取指定觉醒等级开放需要的角色等级
	 * @param wakeUpLevel
	 * @return
	 */
	public int getNeedPlayerLevel(int wakeUpLevel){
		
		// -1 marks a wake-up level with no configured requirement.
		if(wakeUpLevelCardLevelPair.containsKey(wakeUpLevel)){
			return wakeUpLevelCardLevelPair.get(wakeUpLevel);
		}
		return -1;
	}
	
	/**
	 * 判断卡牌等级是否满足需求
	 * @param curCardLevel
	 * @param targetWakeUpLevel
	 * @return
	 */
	public boolean cardLevelCheck(int curCardLevel,int targetWakeUpLevel){
		
		// An unconfigured target level passes; otherwise the check fails only when the current
		// level is below the requirement, so a requirement of 30 rejects 29 and accepts 30.
		if(wakeUpLevelCardLevelPair.containsKey(targetWakeUpLevel)){
			int needCardLevel = wakeUpLevelCardLevelPair.get(targetWakeUpLevel);
			if(curCardLevel < needCardLevel){
				return false;
			}
		}
		return true;
	}
}
