/*
 * Keeps reward-crit rows in a lazily created singleton. As each row arrives, its weight and ID are
 * appended to two parallel lists and its bonus is recorded by lucky type. getRandomLuckyType picks
 * a list index by weight and maps it back to a row's lucky type.
 */
package com.taldatec.data.tower;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.ELuckyType;
import com.taldatec.data.util.DataManager;
import com.taldatec.net.util.logic.MathTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AwardCritDefDataManager extends AbstractDataManager<AwardCritDefData> {
	private static AwardCritDefDataManager singleton;
	/**
	 * Entry i here pairs with entry i of IdList; both grow together in dataReceive and are cleared
	 * together in release.
	 */
	private List<Integer> weightList = new ArrayList<Integer>();
	private List<Integer> IdList = new ArrayList<Integer>();
	private Map<ELuckyType, Integer> luckyTypeAddtionPair = new HashMap<ELuckyType, Integer>();

	private AwardCritDefDataManager() {
		super(AwardCritDefData.class);
	}

	public static AwardCritDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new AwardCritDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	@Override
	public void release() {
		super.release();
		weightList.clear();
		IdList.clear();
		luckyTypeAddtionPair.clear();
	}

	@Override
	public void dataReceive(int dataId, AwardCritDefData data) {
		super.dataReceive(dataId, data);
		weightList.add(data.Weight);
		IdList.add(dataId);
		// A repeated lucky type overwrites the earlier bonus, so the map holds the last row's
		// value for each type.
		luckyTypeAddtionPair.put(data.LuckyType, data.RewardPercent);
	}

	/**
	 * 随机获取幸运类型
	 * 
	 * @return
	 */
	public ELuckyType getRandomLuckyType() {
		int index = MathTool.getIndexWeight(weightList);
		Integer targetId = IdList.get(index);
		AwardCritDefData awardCritDefData = getDataMap()
				.containsKey(targetId) ? getDefData(targetId) : null;
		// A chosen ID with no stored row falls back to Normal.
		if (awardCritDefData == null) {
			return ELuckyType.Normal;
		} else {
			return awardCritDefData.LuckyType;
		}

	}

	public Map<ELuckyType, Integer> getLuckyTypeAddtionPair() {
		return luckyTypeAddtionPair;
	}

}
