/*
 * Loads VIP level rows, tracking the highest level as each row is received and, once loading
 * finishes, building a level-to-EXP map sorted by level. VipDefDataManager reads that maximum when
 * filling its tables, so this data has to be loaded first; release resets both the map and the
 * maximum.
 */
package com.taldatec.data.vipleveldef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VipLevelDefDataManager extends AbstractDataManager<VipLevelDefData> {

	private static final Logger logger = LoggerFactory
			.getLogger(VipLevelDefDataManager.class);
	private static VipLevelDefDataManager singleton = null;
	
	public static VipLevelDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null)
			singleton = new VipLevelDefDataManager();
		DataManager.dataReadLock.unlock();
		return singleton;
	}
	
	private TreeMap<Integer,Integer> vipLevelMap = new TreeMap<Integer,Integer>();
	
	/**
	 * Raised in dataReceive, starting from 0; release resets it.
	 */
	private int maxVipLevel = 0;
	
	
	private VipLevelDefDataManager() {
		super(VipLevelDefData.class);
	}


	@Override
	public void printData() {
		super.printData();
		System.err.print("vip最高等级：" + maxVipLevel);
		for(Map.Entry<Integer, Integer> kk : vipLevelMap.entrySet()){
			System.err.print("vip等级：" + kk.getKey());
			System.err.println("充值金额：" + kk.getValue());
		}
	}

	@Override
	public void release() {
		super.release();
		vipLevelMap.clear();
		maxVipLevel = 0;
	}
	
	@Override
	public void dataReceive(int dataId, VipLevelDefData data) {
		super.dataReceive(dataId, data);
		/**更新最大vip等级*/
		if(maxVipLevel < data.Level){
			maxVipLevel = data.Level;
		}
	}


	@Override
	public boolean dataHandler() {
		try{
			for (VipLevelDefData def : getDataMap().values()) {
				vipLevelMap.put(def.Level, def.EXP);
			}
			return true;
		}catch(Exception e){
			logger.error("VipLevelDefDataManager--数据处理出现错误！",e);
		}
		return false;
	}
	
	
	public Map<Integer,Integer> getVipLevelMap() {
        // Callers get a read-only view in ascending level order that reflects later changes to the
        // map.
        return Collections.unmodifiableMap(vipLevelMap);
    }
	public int getMaxVipLevel() {
		return maxVipLevel;
	}
	
}
