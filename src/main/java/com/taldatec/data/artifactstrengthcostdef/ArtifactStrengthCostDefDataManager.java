/*
 * Indexes the artifact strengthening cost rows held by the inherited data map by level and
 * quality, so callers can fetch one row or sum experience over a range of levels. dataHandler
 * builds the level/quality table from the rows already in the base map, and release clears that
 * table along with the base data so a reload starts empty. getInstance creates one shared instance
 * lazily while holding the shared data read lock.
 */
package com.taldatec.data.artifactstrengthcostdef;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.util.DataManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArtifactStrengthCostDefDataManager extends
		AbstractDataManager<ArtifactStrengthCostDefData> {
	private static final Logger logger = LoggerFactory.getLogger(ArtifactStrengthCostDefDataManager.class);
	private static ArtifactStrengthCostDefDataManager singleton;
	/**
	 * Row key is Level and column key is Quality; a later row with the same level and quality
	 * replaces an earlier one because put overwrites.
	 */
	private Table<Integer, QualityType, ArtifactStrengthCostDefData> artifactStrengthCostDefDataMap = HashBasedTable.create();
	private ArtifactStrengthCostDefDataManager(){
		super(ArtifactStrengthCostDefData.class);
	}
	
	public static ArtifactStrengthCostDefDataManager getInstance(){
		DataManager.dataReadLock.lock();
		if(null == singleton){
			singleton = new ArtifactStrengthCostDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
	
	@Override
	public void printData(){
		super.printData();
		// Prints every level/quality combination in the table, so a pair with no row prints as
		// null.
		for(int refineLevel: artifactStrengthCostDefDataMap.rowKeySet()){
			System.err.println("level:"+refineLevel);
			for(QualityType qualityType:artifactStrengthCostDefDataMap.columnKeySet()){
				System.err.print("qualityType:"+qualityType);
				System.err.print(artifactStrengthCostDefDataMap.get(refineLevel, qualityType));
			}
		}	
	}
	
	@Override
	public void release() {
		super.release();
		artifactStrengthCostDefDataMap.clear();
	}

	@Override
	public boolean dataHandler() {
		try {
			for (ArtifactStrengthCostDefData artifactStrengthCostDefData : this.getDataMap().values()) {
				// Any exception stops the loop and returns false, leaving the rows added so far in
				// the table.
				artifactStrengthCostDefDataMap.put(artifactStrengthCostDefData.Level,artifactStrengthCostDefData.Quality, artifactStrengthCostDefData);
			}
		} catch (Exception e) {
			logger.error("AccessoryStrengthCostDefDataManager--法宝强化消耗数据处理出现错误！",e);
			return false;
		}
		return true;
	}
	
	/**
	 * 根据传入的法宝强化等级，获取其强化所需经验的总值
	 * @param level 法宝强化等级
	 * @return  法宝强化等级需要的经验总值
	 */
	public int getLevelTotalExp(int level, QualityType qualityType){
		int totalExp = 0;
		// Adds the UpgradePoints of every row for this quality from the given level down to 0,
		// skipping levels with no row; e.g. rows of 10, 20 and 30 at levels 0, 1 and 2 give 60 for
		// level 2, and a negative level gives 0.
		for(int i = level;i>=0;i--){
			ArtifactStrengthCostDefData artifactStrengthCostDefData = artifactStrengthCostDefDataMap.get(i, qualityType);
			if(artifactStrengthCostDefData!=null){
				totalExp += artifactStrengthCostDefData.UpgradePoints;
			}
		}
		return totalExp;
	}
	
	public ArtifactStrengthCostDefData getArtifactStrengthCost(int strengthLevel,QualityType qualityType){
		try {
			// Returns null when no row exists for this level and quality.
			return artifactStrengthCostDefDataMap.get(strengthLevel, qualityType);
		} catch (Exception e) {
			logger.error("获取法宝强化经验需求数据出现错误！",e);
			return null;
		}
	}
}
