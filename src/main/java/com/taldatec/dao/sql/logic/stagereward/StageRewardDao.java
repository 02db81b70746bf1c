/*
 * Forwards stage reward inserts, role-scoped list reads and updates to iBATIS statements named
 * after each method, passing the bean or the role id as the only parameter.
 */
package com.taldatec.dao.sql.logic.stagereward;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

/**
 * Statement ids are the method names and must match the SQL map ids.
 */
public class StageRewardDao extends BaseSqlMapDao implements IStageRewardDao {

	public StageRewardDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addStageRewardBean(StageRewardBean stageRewardBean) {
		insert("addStageRewardBean", stageRewardBean);
	}

	/**
	 * The raw list is cast unchecked; the role id is the only value passed to the statement.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<StageRewardBean> getStageRewardBeanList(long roleId) {
		return queryForList("getStageRewardBeanList", roleId);
	}

	@Override
	public int updateStageRewardBean(StageRewardBean stageRewardBean) {
		return update("updateStageRewardBean", stageRewardBean);
	}
}
