/*
 * Stores attribute-reward rows in a lazily created singleton and tracks the lowest and highest row
 * ID as rows arrive through dataReceive. getRandomAttrAwardDefMenu draws three IDs between those
 * bounds and looks up each row, so every ID in the range needs a row. The three picks are not
 * deduplicated.
 */
package com.taldatec.data.tower;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;
import com.taldatec.net.util.logic.MathTool;

import java.util.ArrayList;
import java.util.List;

public class AttrAwardDefDataManager extends AbstractDataManager<AttrAwardDefData> {

	private static AttrAwardDefDataManager singleton;

	/**
	 * Starts at MAX_VALUE so the first received ID replaces it; release restores this sentinel.
	 */
	private int minId = Integer.MAX_VALUE;

	private int maxId = Integer.MIN_VALUE;

	private AttrAwardDefDataManager() {
		super(AttrAwardDefData.class);
	}

	public static AttrAwardDefDataManager getInstance() {

		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new AttrAwardDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	@Override
	public void release() {
		super.release();
		minId = Integer.MAX_VALUE;
		maxId = Integer.MIN_VALUE;
	}

	@Override
	public void dataReceive(int dataId, AttrAwardDefData data) {
		super.dataReceive(dataId, data);
		minId = dataId <= minId ? dataId : minId;
		maxId = dataId >= maxId ? dataId : maxId;
	}

	/**
	 * 在ID范围内随机取3个属性奖励ID
	 * 
	 * @return
	 */
	public List<Integer> getRandomAttrAwardDefMenu() {
		List<Integer> attrAwardDefRefIds = new ArrayList<Integer>();

		for (int i = 0; i < 3; i++) {
			int randomId = MathTool.getRandomInScope(minId, maxId);
			attrAwardDefRefIds.add(getDefData(randomId).ID);
		}
		return attrAwardDefRefIds;
	}
}
