/*
 * Indexes log template rows by place template id and patrol event type as each row arrives, then
 * picks one row's ID at random for a given pair. dataReceive adds every row to the base manager
 * first and then to the matching table cell. Each cell's list is created together with its first
 * row, and release clears both the base data and the table.
 */
package com.taldatec.data.fairypalace;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.EPatrolEventType;
import com.taldatec.data.util.DataManager;
import com.taldatec.net.util.logic.MathTool;

import java.util.ArrayList;
import java.util.List;

public class FairyLogDefDataManager  extends AbstractDataManager<FairyLogDefData> {

	private static FairyLogDefDataManager singleton;
	
	/**
	 * The row key is the row's place template id (LevelInfoRefId) and the column is the event
	 * type. Each cell lists every row received for that pair.
	 */
	private Table<Integer, EPatrolEventType, List<FairyLogDefData>> fairyEventLogsPair = HashBasedTable.create();
	
	public static FairyLogDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new FairyLogDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	private FairyLogDefDataManager() {
		super(FairyLogDefData.class);
	}
	
	@Override
	public void printData() {
		super.printData();
	}
	
	@Override
	public void release() {
		super.release();
		fairyEventLogsPair.clear();
	}
	
	@Override
	public void dataReceive(int dataId, FairyLogDefData data) {
		super.dataReceive(dataId, data);
		List<FairyLogDefData> temp;
		// A cell exists only once a row has been added to it, so any list read later holds at
		// least one row.
		if (fairyEventLogsPair.contains(data.LevelInfoRefId, data.EPatrolEventType)) {
			temp = fairyEventLogsPair.get(data.LevelInfoRefId, data.EPatrolEventType);
		} else {
			temp = new ArrayList<FairyLogDefData>();
			fairyEventLogsPair.put(data.LevelInfoRefId, data.EPatrolEventType, temp);
		}
		temp.add(data);
	}
	
	public int getRandomFairyLogDefData(int refId, EPatrolEventType patorlEventType) {
		if (!fairyEventLogsPair.contains(refId, patorlEventType)) {
			// Pairs with no rows fall back to ID 1.
			return 1;
		}
		List<FairyLogDefData> temp = fairyEventLogsPair.get(refId, patorlEventType);
		// The index comes from getRandomInScope over 0 to size minus one, and the ID of the row at
		// that index is what callers get back.
		int randomIndex = MathTool.getRandomInScope(0, temp.size() - 1);
		return temp.get(randomIndex).ID;
	}
}
