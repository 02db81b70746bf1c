/*
 * Gives the reset price row for a chapter or for the tower, keyed by stage type and difficulty in
 * a Guava table. dataHandler fills costTable, and the two getters read it, returning null when no
 * row matches. release clears the table.
 */
package com.taldatec.data.resetchpaterdef;

import com.google.common.collect.HashBasedTable;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.Difficulty;
import com.taldatec.data.enumflag.EStageType;
import com.taldatec.data.util.DataManager;
import com.taldatec.logicserver.modular.chapter.Chapter;

public class ResetChapterDefDataManager extends AbstractDataManager<ResetChapterDefData> {

	private static ResetChapterDefDataManager singleton;

	private ResetChapterDefDataManager() {
		super(ResetChapterDefData.class);
	}

	public static ResetChapterDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new ResetChapterDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	private HashBasedTable<EStageType, Difficulty, ResetChapterDefData> costTable = HashBasedTable.create();

	@Override
	public void release() {
		super.release();
		costTable.clear();
	}

	@Override
	public boolean dataHandler() {
		for (ResetChapterDefData data : getDataMap().values()) {
			// Guava tables reject null keys and values, so every row needs both StageType and
			// DifficultyType set. A repeated pair keeps the row put last.
			costTable.put(data.StageType, data.DifficultyType, data);
		}
		return true;
	}

	public ResetChapterDefData getResetChapterCost(Chapter chapter) {
		return costTable.get(chapter.getStageType(), chapter.getDifficultType());
	}

	public ResetChapterDefData getResetTowerCost() {
		// The tower row is found only if it is stored under difficulty None.
		return costTable.get(EStageType.Tower, Difficulty.None);
	}
}
