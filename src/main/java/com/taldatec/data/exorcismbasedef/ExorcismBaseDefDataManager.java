/*
 * Builds a list of exorcism rows from the base manager's data map, sorted by Rate ascending with
 * higher UserLV first on ties, and answers lookups against it. getExorcismBaseDefData returns the
 * first row in that order that both the roll and the role level satisfy, or null if none does.
 * Lookups see an empty list until dataHandler has run, and release empties it again.
 */
package com.taldatec.data.exorcismbasedef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 驱魔秘境 数据
 */
public class ExorcismBaseDefDataManager extends AbstractDataManager<ExorcismBaseDefData>{
	
	private static final Logger logger = LoggerFactory.getLogger(ExorcismBaseDefDataManager.class);
	
	private List<ExorcismBaseDefData> exorcismBaseDefDataList = new ArrayList<ExorcismBaseDefData>();
	
	private ExorcismBaseDefDataManager() {
		super(ExorcismBaseDefData.class);
	}
	
	private static ExorcismBaseDefDataManager singleton;
	
	public static ExorcismBaseDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new ExorcismBaseDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
	
	@Override
	public void printData() {
		super.printData();
		System.err.println(exorcismBaseDefDataList);
	}
	
	@Override
	public void release() {
		super.release();
		exorcismBaseDefDataList.clear();
	}

	/**
	 * 数据加载
	 */
	@Override
	public boolean dataHandler() {
		try {
			exorcismBaseDefDataList = new ArrayList<ExorcismBaseDefData>(getDataMap().values());
			// Equal Rates put the higher UserLV first, and null entries go last.
			Collections.sort(exorcismBaseDefDataList, new Comparator<ExorcismBaseDefData>() {
				@Override
				public int compare(ExorcismBaseDefData o1, ExorcismBaseDefData o2) {
					if(o1==null) return 1;
					if(o2==null) return -1;
					if(o1.Rate>o2.Rate){
						return 1;
					}else if(o1.Rate<o2.Rate){
						return -1;
					}else if(o1.UserLV<o2.UserLV){
						return 1;
					}else if(o1.UserLV>o2.UserLV){
						return -1;
					}else{
						return 0;
					}
				}
			});
		} catch (Exception e) {
			logger.error("驱魔秘境数据排序出现异常：", e);
			return false;
		}
		return true;
	}
	
	public ExorcismBaseDefData getExorcismBaseDefData(int randomNum,int roleLevel){
		for(ExorcismBaseDefData data : exorcismBaseDefDataList){
			// With Rates 20, 50 and 100 and a roll of 35, the Rate 20 row is skipped. The Rate 50
			// row wins only if roleLevel reaches its UserLV; otherwise the search moves on to Rate
			// 100.
			if(randomNum<=data.Rate&&roleLevel>=data.UserLV){
				return data;
			}
		}
		return null;
	}
}
