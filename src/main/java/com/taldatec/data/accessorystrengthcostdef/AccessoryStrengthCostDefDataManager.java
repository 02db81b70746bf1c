/*
 * Indexes strength cost records by Level and Quality in a table that dataHandler builds from the
 * id map once loading has finished. getLevelTotalExp adds up the Exp of one quality's rows from a
 * given level down to zero, and getAccessoryRefineCost returns a single cell. release clears both
 * the id map and the table, and the instance is created lazily under the shared data read lock.
 */
package com.taldatec.data.accessorystrengthcostdef;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.util.DataManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccessoryStrengthCostDefDataManager extends AbstractDataManager<AccessoryStrengthCostDefData> {
	private static final Logger logger = LoggerFactory.getLogger(AccessoryStrengthCostDefDataManager.class) ;
	
	private Table<Integer, QualityType, AccessoryStrengthCostDefData> accessoryStrengthCostDefDataMap = HashBasedTable.create() ;
	
	private static AccessoryStrengthCostDefDataManager singleton;
	private AccessoryStrengthCostDefDataManager(){
		super(AccessoryStrengthCostDefData.class);
	}
	
	public static AccessoryStrengthCostDefDataManager getInstance(){
		DataManager.dataReadLock.lock();
		if(singleton == null )
			singleton = new AccessoryStrengthCostDefDataManager() ;
		DataManager.dataReadLock.unlock();
		return singleton;
	}
	
	@Override
	public void printData() {
		super.printData();
		
		for(int strengthLevel : accessoryStrengthCostDefDataMap.rowKeySet()){
			System.err.println("level:" + strengthLevel) ;
			for(QualityType qualityType : accessoryStrengthCostDefDataMap.columnKeySet()){
				System.err.print("qualityType:" + qualityType) ;
				System.err.print(accessoryStrengthCostDefDataMap.get(strengthLevel, qualityType)) ;
			}
		}
	}
	
	
	@Override
	public void release(){
		super.release();
		accessoryStrengthCostDefDataMap.clear();
	}
	
	@Override
	public boolean dataHandler() {
		try {
			for(AccessoryStrengthCostDefData accessoryStrengthCostDefData : getDataMap().values()){
				// The id map iterates in ascending id order, so the last record for a level and
				// quality pair, the one with the highest id, is the one kept.
				accessoryStrengthCostDefDataMap.put(accessoryStrengthCostDefData.Level, accessoryStrengthCostDefData.Quality, accessoryStrengthCostDefData) ;
			}
			return true;
		} catch (Exception e) {
			logger.error("AccessoryStrengthCostDefDataManager--饰品强化消耗数据处理出现错误！",e) ;
		}
		return false;
	}
	
	/**
	 * Sums Exp for every level from the given one down to zero inclusive, skipping levels with no
	 * row. For example, rows at levels 0, 1 and 2 with Exp 0, 10 and 20 give 30 for level 2 and 10
	 * for level 1. A negative level gives 0, and so does a level before dataHandler has run.
	 */
	public int getLevelTotalExp(int level , QualityType qualityType){
		int totalExp = 0 ;
		for(int i = level ; i >= 0 ; i--){
			AccessoryStrengthCostDefData accessoryStrengthCostDefData = accessoryStrengthCostDefDataMap.get(i, qualityType) ;
			if(accessoryStrengthCostDefData != null){
				totalExp += accessoryStrengthCostDefData.Exp ;
			}
		}
		return totalExp ;
	}
	
	public AccessoryStrengthCostDefData getAccessoryRefineCost(int strengthLevel , QualityType qualityType){
		try {
			// Returns null for a pair with no record.
			return this.accessoryStrengthCostDefDataMap.get(strengthLevel, qualityType) ;
		} catch (Exception e) {
			logger.error("获取饰品强化经验需求数据出现错误！",e);
		}
		return null ;
	}
}
