/*
 * Declares quest persistence calls; the two update methods return changed row counts, which
 * QuestDataProvider compares with 1.
 */
package com.taldatec.dao.sql.logic.quest;

import java.util.List;

public interface IQuestDao {

	public void addQuestBean(QuestBean questBean);
	
	public List<QuestBean> getQuestBeanList(long roleId);
	
	public int updateQuestBean(QuestBean questBean);
	
	public int rewardQuest(QuestBean questBean);
	
}
