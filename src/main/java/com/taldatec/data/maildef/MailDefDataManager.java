/*
 * Singleton holder of mail template rows that adds no index of its own. getInstance creates it on
 * the first call while DataManager.dataReadLock is held.
 */
package com.taldatec.data.maildef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

public class MailDefDataManager extends AbstractDataManager<MailDefData> {

	private static MailDefDataManager singleton;

	private MailDefDataManager() {
		super(MailDefData.class);
	}

	public static MailDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new MailDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
}
