/*
 * Indexes the chapter-count purchase rows by stage type and difficulty so the row for a given tab
 * can be looked up. dataHandler fills the table from the inherited data map, and release clears
 * it. getInstance creates one shared instance lazily while holding the shared data read lock.
 */
package com.taldatec.data.buychaptercountdef;

import com.google.common.collect.HashBasedTable;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.Difficulty;
import com.taldatec.data.enumflag.EStageType;
import com.taldatec.data.util.DataManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BuyChapterCountDefDataManager extends AbstractDataManager<BuyChapterCountDefData>{
	private static final Logger logger = LoggerFactory.getLogger(BuyChapterCountDefDataManager.class);
	/**
	 * A later row with the same stage type and difficulty overwrites an earlier one.
	 */
	private HashBasedTable<EStageType, Difficulty, BuyChapterCountDefData> costTable = HashBasedTable.create();
	private static BuyChapterCountDefDataManager singleton;

	private BuyChapterCountDefDataManager(){
		super(BuyChapterCountDefData.class);
	}
	
	public static BuyChapterCountDefDataManager getInstance(){
		DataManager.dataReadLock.lock();
		if(null == singleton){
			singleton = new BuyChapterCountDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
	
	@Override
	public void release() {
		super.release();
		costTable.clear();
	}
	
	@Override
	public boolean dataHandler() {
		try {
			for(BuyChapterCountDefData data : this.getDataMap().values()){
				costTable.put(data.StageType, data.DifficultyType, data);
			}
		} catch (Exception e) {
			logger.error("ResetChapterDefDataManager--数据处理出现错误！", e);
			return false;
		}
		return true;
	}
	
	public BuyChapterCountDefData getBuyTowerEliteCost(){
		// Returns null unless some row has stage type TowerElite with difficulty None.
		return costTable.get(EStageType.TowerElite, Difficulty.None);
	}
}
