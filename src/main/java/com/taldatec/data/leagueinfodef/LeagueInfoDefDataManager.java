/*
 * Reads gang level rows. It turns a level's parallel Progress and ProgressDrop arrays into the
 * drops unlocked by a given build progress.
 */
package com.taldatec.data.leagueinfodef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;
import java.util.LinkedHashMap;
import java.util.Map;

public class LeagueInfoDefDataManager extends AbstractDataManager<LeagueInfoDefData> {

	private static LeagueInfoDefDataManager singleton;

	private LeagueInfoDefDataManager() {
		super(LeagueInfoDefData.class);
	}

	public static LeagueInfoDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new LeagueInfoDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	/**
	 * The progress thresholds reached at this level, each with its drop group id.
	 */
	public Map<Integer, Integer> getProgressAndDropId(int level, int schedule) {
		Map<Integer, Integer> result = new LinkedHashMap<>();
		LeagueInfoDefData data = getDefData(level);
		if (data != null && data.Progress != null && data.ProgressDrop != null) {
			// Pairs are read only up to the shorter array, so an extra threshold without a drop is
			// ignored. For example, Progress {100,200,300} and ProgressDrop {11,12,13} with
			// schedule 250 give {100=11, 200=12}, in array order. An unknown level gives an empty
			// map.
			for (int i = 0; i < data.Progress.length && i < data.ProgressDrop.length; i++) {
				if (data.Progress[i] <= schedule) {
					result.put(data.Progress[i], data.ProgressDrop[i]);
				}
			}
		}
		return result;
	}
}
