package com.taldatec.data.leveldef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.util.DataManager;

public class LevelDefDataManager extends AbstractDataManager<LevelDefData> {

	private static LevelDefDataManager singleton;

	private LevelDefDataManager() {
		super(LevelDefData.class);
	}

	public static LevelDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new LevelDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	private int maxLevel;

	@Override
	public void release() {
		super.release();
		maxLevel = 0;
	}

	@Override
	public boolean dataHandler() {
		for (int level : getDataMap().keySet()) {
			maxLevel = Math.max(maxLevel, level);
		}
		return true;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	public boolean isMaxValue(int level) {
		return level >= maxLevel;
	}

	/**
	 * Exp a card of this quality needs at level to reach level + 1; Integer.MAX_VALUE at the top.
	 */
	public int getLevelUpExp(int level, QualityType quality) {
		LevelDefData data = getDefData(level + 1);
		if (data == null || data.CardExp == null || quality.getValue() < 1 || quality.getValue() > data.CardExp.length) {
			return Integer.MAX_VALUE;
		}
		return data.CardExp[quality.getValue() - 1];
	}

	/**
	 * Total exp of a card of this quality at level: the sum of the rows 1 to level.
	 */
	public int getCardExpValue(int level, QualityType quality) {
		int total = 0;
		for (int l = 1; l <= level; l++) {
			LevelDefData data = getDefData(l);
			if (data != null && data.CardExp != null && quality.getValue() >= 1 && quality.getValue() <= data.CardExp.length) {
				total += data.CardExp[quality.getValue() - 1];
			}
		}
		return total;
	}
}
