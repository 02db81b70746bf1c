/*
 * Builds random role names from first and last name parts pooled from all rows. dataHandler copies
 * each non-null part into its own list, and createRandomName picks one entry from each list.
 * release clears both lists, so a reload does not add the parts twice.
 */
package com.taldatec.data.randomnamedef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;
import com.taldatec.logicserver.util.GameUtil;
import java.util.ArrayList;
import java.util.List;

public class RandomNameDefDataManager extends AbstractDataManager<RandomNameDefData> {

	private static RandomNameDefDataManager singleton;

	private RandomNameDefDataManager() {
		super(RandomNameDefData.class);
	}

	public static RandomNameDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new RandomNameDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	private List<String> firstNames = new ArrayList<>();
	private List<String> lastNames = new ArrayList<>();

	@Override
	public void release() {
		super.release();
		firstNames.clear();
		lastNames.clear();
	}

	@Override
	public boolean dataHandler() {
		for (RandomNameDefData data : getDataMap().values()) {
			// The two lists fill independently. A row may supply only one part, and a generated
			// name may join parts from different rows.
			if (data.FirstName != null) {
				firstNames.add(data.FirstName);
			}
			if (data.LastName != null) {
				lastNames.add(data.LastName);
			}
		}
		return true;
	}

	public String createRandomName() {
		// The index comes from GameUtil.randomInt with the list size as argument. An empty list
		// contributes an empty part, so with no last names the result is only a first name.
		String first = firstNames.isEmpty() ? "" : firstNames.get(GameUtil.randomInt(firstNames.size()));
		String last = lastNames.isEmpty() ? "" : lastNames.get(GameUtil.randomInt(lastNames.size()));
		return first + last;
	}
}
