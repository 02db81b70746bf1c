/*
 * Keeps, beside the base manager's rows, a reverse map from each row's LevelInfoID to its row id.
 * The map is filled as rows arrive and emptied by release.
 */
package com.taldatec.data.fairypalace;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 仙灵所属地
 */
public class FairyPalaceDefDataManager  extends AbstractDataManager<FairyPalaceDefData> {

	private static FairyPalaceDefDataManager singleton;
	
	/**
	 * key:仙灵ID，value：仙灵属性ID
	 */
	private Map<Integer, Integer> levelInfoFairyIdPair = new HashMap<>();
	
	public static FairyPalaceDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new FairyPalaceDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	private FairyPalaceDefDataManager() {
		super(FairyPalaceDefData.class);
	}
	
	@Override
	public void printData() {
		super.printData();
		for(Integer key : levelInfoFairyIdPair.keySet()){
			System.err.println("key: " + key);
			System.err.println("value: " + levelInfoFairyIdPair.get(key));
		}
	}
	
	@Override
	public void release() {
		super.release();
		levelInfoFairyIdPair.clear();
	}
	
	@Override
	public void dataReceive(int dataId, FairyPalaceDefData data) {
		super.dataReceive(dataId, data);
		// Rows that share a LevelInfoID overwrite each other, so the last one received keeps the
		// slot.
		levelInfoFairyIdPair.put(data.LevelInfoID, dataId);
	}

	public Map<Integer, Integer> getLevelInfoFairyIdPair() {
		// Hands out the live map, so changes made by callers alter this manager's index.
		return levelInfoFairyIdPair;
	}
	
}
