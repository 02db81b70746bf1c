/*
 * Groups daily reward rows into buckets keyed by their cumulative damage threshold, and answers
 * which rewards a damage total and role level unlock. dataHandler sorts all rows by NeedLevel,
 * then appends each row to its SumDamage bucket in a LinkedHashMap. Bucket order therefore follows
 * each threshold's first appearance, and rows inside a bucket stay in NeedLevel order.
 * getExorcismDailyRewardAble relies on that inner order to pick one row per reached threshold.
 */
package com.taldatec.data.exorcismdailyrewarddef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 驱魔每日奖励 数据
 */
public class ExorcismDailyRewardDefDataManager extends AbstractDataManager<ExorcismDailyRewardDefData>{
	
	private static final Logger logger = LoggerFactory.getLogger(ExorcismDailyRewardDefDataManager.class);
	
	private Map<Integer, List<ExorcismDailyRewardDefData>> exorcismDailyRewardDefDataMap = new LinkedHashMap<Integer, List<ExorcismDailyRewardDefData>>();
	
	private ExorcismDailyRewardDefDataManager() {
		super(ExorcismDailyRewardDefData.class);
	}
	
	private static ExorcismDailyRewardDefDataManager singleton;
	
	public static ExorcismDailyRewardDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new ExorcismDailyRewardDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
	
	@Override
	public void printData() {
		super.printData();
		for(Integer sumDamage : exorcismDailyRewardDefDataMap.keySet()){
			System.err.println(sumDamage);
			System.err.println(exorcismDailyRewardDefDataMap.get(sumDamage));
		}
	}
	
	@Override
	public void release() {
		super.release();
		for(Integer sumDamage : exorcismDailyRewardDefDataMap.keySet()){
			exorcismDailyRewardDefDataMap.get(sumDamage).clear();
		}
		exorcismDailyRewardDefDataMap.clear();
	}

	/**
	 * 数据加载
	 */
	@Override
	public boolean dataHandler() {
		try {
			List<ExorcismDailyRewardDefData> dataList = new ArrayList<ExorcismDailyRewardDefData>(getDataMap().values());
			sortDataList(dataList);
			// dataHandler appends into the existing map without clearing it; release is what
			// empties the buckets.
			for(ExorcismDailyRewardDefData data : dataList){
				List<ExorcismDailyRewardDefData> exorcismDailyRewardDefDataList = exorcismDailyRewardDefDataMap.get(data.SumDamage);
				if(exorcismDailyRewardDefDataList==null){
					exorcismDailyRewardDefDataList = new ArrayList<ExorcismDailyRewardDefData>();
					exorcismDailyRewardDefDataMap.put(data.SumDamage, exorcismDailyRewardDefDataList);
				}
				exorcismDailyRewardDefDataList.add(data);
			}
		} catch (Exception e) {
			logger.error("驱魔秘境数据排序出现异常：", e);
			return false;
		}
		return true;
	}
	
	/**
	 * Orders by NeedLevel ascending only, with nulls last. Collections.sort is stable, so rows
	 * with equal NeedLevel keep the data map's iteration order.
	 */
	private void sortDataList(final List<ExorcismDailyRewardDefData> exorcismDailyRewardDefDataList){
		Collections.sort(exorcismDailyRewardDefDataList, new Comparator<ExorcismDailyRewardDefData>() {
			@Override
			public int compare(ExorcismDailyRewardDefData o1, ExorcismDailyRewardDefData o2) {
				if(o1==null) return 1;
				if(o2==null) return -1;
				if(o1.NeedLevel>o2.NeedLevel){
					return 1;
				}else if(o1.NeedLevel<o2.NeedLevel){
					return -1;
				}else if(o1.NeedLevel<o2.NeedLevel){
					return 1;
				}else if(o1.NeedLevel>o2.NeedLevel){
					return -1;
				}else{
					return 0;
				}
			}
		});
	}
	
	/**
	 * Example: with buckets 100 and 500 and a sumDamage of 300, only bucket 100 is checked. If
	 * that bucket holds rows with NeedLevel 10 and 30 and roleLevel is 40, the NeedLevel 10 row's
	 * ID is added. Returns an empty set when nothing qualifies.
	 */
	public Set<Integer> getExorcismDailyRewardAble(int sumDamage,int roleLevel){
		Set<Integer> dataList = new HashSet<Integer>();
		for(Integer damage : exorcismDailyRewardDefDataMap.keySet()){
			if(damage<=sumDamage){
				for(ExorcismDailyRewardDefData data : exorcismDailyRewardDefDataMap.get(damage)){
					if(data.NeedLevel<=roleLevel){
						dataList.add(data.ID);
						// Stops at the first fitting row, so each threshold adds at most one ID.
						break;
					}
				}
			}
		}
		return dataList;
	}
}
