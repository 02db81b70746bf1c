/*
 * Sends quest inserts, reads and updates to iBATIS mapped statements of the same names. Both
 * update calls return changed row counts, and rewardQuest uses its own statement, apart from
 * updateQuestBean.
 */
package com.taldatec.dao.sql.logic.quest;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

/**
 * 任务dao类
 */
public class QuestDao extends BaseSqlMapDao implements IQuestDao{

	public QuestDao(DaoManager daoManager) {
		super(daoManager);
	}

	public void addQuestBean(QuestBean questBean) {
		insert("addQuestBean", questBean);
	}

	public List<QuestBean> getQuestBeanList(long roleId) {
		return queryForList("getQuestBeanList", roleId);
	}
	
	public int updateQuestBean(QuestBean questBean){
		return update("updateQuestBean",questBean);
	}
	
	public int rewardQuest(QuestBean questBean){
		return update("rewardQuest",questBean);
	}
	
}
