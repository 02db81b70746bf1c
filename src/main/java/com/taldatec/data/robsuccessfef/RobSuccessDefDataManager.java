/*
 * Looks up the rob success chance for a piece quality and a level difference. It scans every row
 * on each call and builds no index.
 */
package com.taldatec.data.robsuccessfef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.util.DataManager;

public class RobSuccessDefDataManager extends AbstractDataManager<RobSuccessDefData> {

	private static RobSuccessDefDataManager singleton;

	private RobSuccessDefDataManager() {
		super(RobSuccessDefData.class);
	}

	public static RobSuccessDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new RobSuccessDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	/**
	 * The success chance out of 10000; 0 when no row matches.
	 */
	public int getRobSuccessData(QualityType quality, int levelDiff, boolean targetIsRealPlayer) {
		for (RobSuccessDefData data : getDataMap().values()) {
			// Both range ends are inclusive, and the first matching row in iteration order wins.
			// For a row with MinLevelDiff -5 and MaxLevelDiff 5, a difference of 5 matches and 6
			// does not. The flag then picks PlayerRate or RobotRate.
			if (data.Quality == quality && levelDiff >= data.MinLevelDiff && levelDiff <= data.MaxLevelDiff) {
				return targetIsRealPlayer ? data.PlayerRate : data.RobotRate;
			}
		}
		return 0;
	}
}
