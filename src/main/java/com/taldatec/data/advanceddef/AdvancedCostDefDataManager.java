/*
 * Finds the cost of advancing a card by scanning every loaded row per call, preferring a
 * card-specific row.
 */
package com.taldatec.data.advanceddef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.util.DataManager;

public class AdvancedCostDefDataManager extends AbstractDataManager<AdvancedCostDefData> {

	private static AdvancedCostDefDataManager singleton;

	private AdvancedCostDefDataManager() {
		super(AdvancedCostDefData.class);
	}

	public static AdvancedCostDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new AdvancedCostDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	/**
	 * The row for this card, else the row for its quality (CardRefId <= 0); null at the top level.
	 */
	public AdvancedCostDefData getAdvancedData(int advancedLevel, QualityType quality, int cardRefId) {
		AdvancedCostDefData result = null;
		for (AdvancedCostDefData data : getDataMap().values()) {
			if (data.AdvancedLevel != advancedLevel) {
				continue;
			}
			// Example: at level 2 for card 1001, a row with CardRefId 1001 is returned at once.
			// Otherwise the last generic row of the same quality that was seen is returned. A
			// cardRefId of 0 matches any generic row at that level on this check, whatever its
			// quality.
			if (data.CardRefId == cardRefId) {
				return data;
			}
			if (data.CardRefId <= 0 && data.Quality == quality) {
				result = data;
			}
		}
		return result;
	}
}
