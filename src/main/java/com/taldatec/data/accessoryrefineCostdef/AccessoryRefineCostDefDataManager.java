/*
 * Indexes refine cost records by their Level and Quality fields. Records first arrive through the
 * inherited dataReceive into the id map. dataHandler then copies them into a level-by-quality
 * table, so it must run after loading before getAccessoryRefineCost can find anything. release
 * clears both the id map and the table, and the single instance is created lazily under the shared
 * data read lock.
 */
package com.taldatec.data.accessoryrefineCostdef;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.util.DataManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccessoryRefineCostDefDataManager extends AbstractDataManager<AccessoryRefineCostDefData> {
	private static final Logger logger = LoggerFactory.getLogger(AccessoryRefineCostDefDataManager.class) ;
	
	// key1 精练等级； key2 品质
	private Table<Integer, QualityType, AccessoryRefineCostDefData> accessoryRefineCostDefDataMap = HashBasedTable.create() ;
	
	private static AccessoryRefineCostDefDataManager singleton;
	private AccessoryRefineCostDefDataManager(){
		super(AccessoryRefineCostDefData.class);
	}
	
	public static AccessoryRefineCostDefDataManager getInstance(){
		DataManager.dataReadLock.lock();
		if(singleton == null )
			singleton = new AccessoryRefineCostDefDataManager() ;
		DataManager.dataReadLock.unlock();
		return singleton;
	}
	
	@Override
	public void printData() {
		super.printData();
		// Every quality column is visited for each level, so a level lacking some quality prints
		// null for that cell.
		for(int refineLevel : accessoryRefineCostDefDataMap.rowKeySet()){
			System.err.println("level:" + refineLevel) ;
			for(QualityType qualityType : accessoryRefineCostDefDataMap.columnKeySet()){
				System.err.print("qualityType:" + qualityType) ;
				System.err.print(accessoryRefineCostDefDataMap.get(refineLevel, qualityType)) ;
			}
		}
	}
	
	
	@Override
	public void release(){
		super.release();
		accessoryRefineCostDefDataMap.clear();
	}
	
	@Override
	public boolean dataHandler() {
		try {
			for(AccessoryRefineCostDefData accessoryRefineCostDefData : getDataMap().values()){
				// When two records share level and quality, the one with the higher id wins,
				// because the id map is iterated in ascending order; both still stay in the id
				// map.
				accessoryRefineCostDefDataMap.put(accessoryRefineCostDefData.Level, accessoryRefineCostDefData.Quality, accessoryRefineCostDefData) ;
			}
			return true;
		} catch (Exception e) {
			logger.error("AccessoryRefineCostDefDataManager--饰品精练消耗数据处理出现错误！",e) ;
		}
		return false;
	}
	
	public AccessoryRefineCostDefData getAccessoryRefineCost(int refineLevel ,QualityType qualityType){
		try {
			// Table.get returns null for a pair with no record, so callers must handle null here
			// as well as after a caught exception.
			return accessoryRefineCostDefDataMap.get(refineLevel, qualityType) ;
		} catch (Exception e) {
			logger.error("获取饰品精练经验需求数据出现错误！",e);
		}
		return null;
	}
}
