/*
 * Builds two lookups as each challenge record is received. The first maps each hold day to the
 * chapter ids in the Levels of every stage the record lists; the second maps each of those chapter
 * ids back to the stage that supplied it. Stage data is read from StageDefDataManager at receive
 * time, so stage definitions must already be loaded, or those stages add nothing. release clears
 * the id map and both lookups.
 */
package com.taldatec.data.activitychallengedef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.stagedef.StageDefData;
import com.taldatec.data.stagedef.StageDefDataManager;
import com.taldatec.data.util.DataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityChallengeDefDataManager extends AbstractDataManager<ActivityChallengeDefData> {
	
	private static final Logger logger = LoggerFactory.getLogger(ActivityChallengeDefDataManager.class) ;

	private static ActivityChallengeDefDataManager singleton;

	private Map<Integer, List<Integer>> weekChapterIdPair = new HashMap<Integer, List<Integer>>();
	private Map<Integer, Integer> chapterIdStageIdPair = new HashMap<Integer, Integer>();

	private ActivityChallengeDefDataManager() {
		super(ActivityChallengeDefData.class);
	}

	public static ActivityChallengeDefDataManager getInstance() {
		DataManager.dataReadLock.lock();
		if (singleton == null) {
			singleton = new ActivityChallengeDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}

	@Override
	public void release() {
		super.release();
		chapterIdStageIdPair.clear();
		weekChapterIdPair.clear();
	}

	@Override
	public void dataReceive(int dataId, ActivityChallengeDefData data) {
		super.dataReceive(dataId, data);

		int[] holdDays = data.HoldDay;
		for (int holdDay : holdDays) {
			for (int stageId : data.StageIds) {
				List<Integer> temp = null;
				// A hold day gets an entry, possibly an empty list, even when none of its stages
				// is found.
				if (weekChapterIdPair.containsKey(holdDay)) {
					temp = weekChapterIdPair.get(holdDay);
				} else {
					temp = new ArrayList<Integer>();
					weekChapterIdPair.put(holdDay, temp);
				}

				StageDefData stageDefData = StageDefDataManager.getInstance().getDefData(stageId);
				if (stageDefData != null) {
					for (int chapterId : stageDefData.Levels) {
						temp.add(chapterId);
						// A chapter id shared by several stages maps to whichever stage was
						// processed last, while the day list keeps every occurrence, duplicates
						// included.
						chapterIdStageIdPair.put(chapterId, stageId);
					}
				}
			}
		}
	}

	public Map<Integer, List<Integer>> getWeekChapterIdPair() {
		return weekChapterIdPair;
	}

	public Map<Integer, Integer> getChapterIdStageIdPair() {
		return chapterIdStageIdPair;
	}
}
