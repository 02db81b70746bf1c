/*
 * Keeps discount rows in a lazily created singleton and groups each row's weight and ID into
 * parallel lists keyed by star tier. getRandomDiscountDefData finds the highest tier the player's
 * star total reaches and makes a weighted pick within that tier. It returns null when no tier
 * qualifies.
 */
package com.taldatec.data.tower;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;
import com.taldatec.net.util.logic.MathTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DisCountDefDataManager extends
		AbstractDataManager<DiscountDefData> {
	private static DisCountDefDataManager singleton;
	/**
	 * TreeMap keeps tiers in ascending star order, which the lookup loop relies on so that the
	 * last qualifying tier is the highest.
	 */
	private Map<Integer, List<Integer>> starWeightListPair = new TreeMap<Integer, List<Integer>>();
	private Map<Integer, List<Integer>> starIdListPair = new TreeMap<Integer, List<Integer>>();

	private DisCountDefDataManager() {
		super(DiscountDefData.class);
	}

	public static DisCountDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new DisCountDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	@Override
	public void release() {
		super.release();
		starWeightListPair.clear();
		starIdListPair.clear();
	}

	@Override
	public void dataReceive(int dataId, DiscountDefData data) {
		super.dataReceive(dataId, data);
		List<Integer> weightList;
		if (starWeightListPair.containsKey(data.Star)) {
			weightList = starWeightListPair.get(data.Star);
		} else {
			weightList = new ArrayList<Integer>();
			starWeightListPair.put(data.Star, weightList);
		}
		weightList.add(data.Weight);
		List<Integer> idList;
		if (starIdListPair.containsKey(data.Star)) {
			idList = starIdListPair.get(data.Star);
		} else {
			idList = new ArrayList<Integer>();
			starIdListPair.put(data.Star, idList);
		}
		idList.add(data.ID);
	}

	/**
	 * 获取折扣数据 {@see DiscountDefData}
	 * 
	 * @param totalStar
	 *            玩家星数
	 * @return
	 */
	public DiscountDefData getRandomDiscountDefData(int totalStar) {
		List<Integer> weightList = null;
		List<Integer> idList = null;
		// 星级升序遍历，取不超过玩家星数的最高星级
		for (Map.Entry<Integer, List<Integer>> entry : starWeightListPair
				.entrySet()) {
			int star = entry.getKey();
			// Each qualifying tier overwrites the previous one: with tiers 0, 10 and 20 and
			// totalStar 15, tiers 0 then 10 match, and tier 10's lists are used.
			if (totalStar >= star) {
				weightList = starWeightListPair.get(star);
				idList = starIdListPair.get(star);
			}
		}
		if (weightList == null || weightList.size() == 0 || idList == null
				|| idList.size() == 0) {
			return null;
		}
		// The index into weightList also indexes idList, since dataReceive appends to both for the
		// same row.
		int index = MathTool.getIndexWeight(weightList);
		Integer targetId = idList.get(index);
		return getDataMap().containsKey(targetId) ? getDefData(targetId) : null;
	}

}
