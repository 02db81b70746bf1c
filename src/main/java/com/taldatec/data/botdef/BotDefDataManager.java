/*
 * Builds three lists from the bot definition rows, adding one entry per row in the order the base
 * map iterates: the row's Rank, a Level pair and an Advanced pair. dataHandler fills the lists and
 * release clears them; the getters return the live lists rather than copies. getInstance creates
 * one shared instance lazily while holding the shared data read lock.
 */
package com.taldatec.data.botdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BotDefDataManager extends AbstractDataManager<BotDefData>{
	private static final Logger logger = LoggerFactory.getLogger(BotDefDataManager.class);
	private static BotDefDataManager singleton;
	/**
	 * The three lists are index-aligned: entry i in each comes from the same row.
	 */
	List<Integer> rankList=new ArrayList<Integer>();
	List<int[]> levelRandomList = new ArrayList<int[]>();
	List<int[]> advancedRandomList = new ArrayList<int[]>();

	
	private BotDefDataManager() {
		super(BotDefData.class);
	}
	
	public static BotDefDataManager getInstance(){
		DataManager.dataReadLock.lock();
		if(singleton == null){
			singleton = new BotDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
	
	@Override
	public void release() {
		super.release();
		rankList.clear();
		levelRandomList.clear();
		advancedRandomList.clear();
	}
	
	@Override
	public boolean dataHandler() {
		try {
			for(Map.Entry<Integer, BotDefData> entry : this.getDataMap().entrySet()){
				int id = entry.getKey();
				BotDefData curData = entry.getValue();
				int rank = curData.Rank;
				rankList.add(rank);
				int[] levelRandom = null;
				// When a row with the next lower ID exists, the pair is {this Level, that Level
				// minus 1, floored at 0}. For example, previous Level 5 with current 8 gives {8,
				// 4}, and previous Level 1 gives {8, 0}. Without a previous row, both entries are
				// the current Level.
				if(this.getDataMap().containsKey(id-1)){
					BotDefData frontData = this.getDataMap().get(id-1);
					int num=(frontData.Level - 1 <= 0 ? 0 : frontData.Level - 1);
						levelRandom = new int[]{curData.Level,num};
				} else {
						levelRandom = new int[]{curData.Level,curData.Level};
				}
				levelRandomList.add(levelRandom);
				int[] advanceRandom = null;
				// Advanced follows the same rule as Level.
				if(this.getDataMap().containsKey(id-1)){
					BotDefData frontData = this.getDataMap().get(id-1);
						int num=(frontData.Advanced - 1 <= 0 ? 0 : frontData.Advanced - 1);
						advanceRandom = new int[]{curData.Advanced,num};
				} else {
						advanceRandom = new int[]{curData.Advanced,curData.Advanced};
				}
				advancedRandomList.add(advanceRandom);
			}
		} catch (Exception e) {
			// Failure returns false, and the lists may already hold entries for the rows handled
			// before the exception.
			logger.error("BotDefDataManager--错误",e);
			return false;
		}
		return true;
	}
	
	/**
	 * 获取每个信物需要的最小阶级列表
	 */
	public List<Integer> getRankList(){
		return rankList;
	}
	
	/**
	 * 获取虚拟竞技场取信物时，信物的等级和需要的等级
	 */
	public List<int[]> getLevelRandomList(){
		return levelRandomList;
	}
	
	/**
	 * 获取虚拟竞技场取信物时，信物的阶级和需要的阶级
	 */
	public List<int[]> getAdvancedRandomList(){
		return advancedRandomList;
	}
}
