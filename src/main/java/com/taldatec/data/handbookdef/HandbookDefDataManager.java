/*
 * Answers whether a card reference id is listed in the handbook table. dataHandler copies each
 * loaded row's CardRefId into a set, and isInHandbook checks membership in it. release clears the
 * set after the inherited release.
 */
package com.taldatec.data.handbookdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;
import java.util.HashSet;
import java.util.Set;

public class HandbookDefDataManager extends AbstractDataManager<HandbookDefData> {

	private static HandbookDefDataManager singleton;

	private HandbookDefDataManager() {
		super(HandbookDefData.class);
	}

	public static HandbookDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new HandbookDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	/**
	 * Being a set, it stores a card listed in several rows once; it stays empty until dataHandler
	 * has run.
	 */
	private Set<Integer> cardRefIds = new HashSet<>();

	@Override
	public void release() {
		super.release();
		cardRefIds.clear();
	}

	@Override
	public boolean dataHandler() {
		for (HandbookDefData data : getDataMap().values()) {
			cardRefIds.add(data.CardRefId);
		}
		return true;
	}

	public boolean isInHandbook(int cardRefId) {
		return cardRefIds.contains(cardRefId);
	}
}
