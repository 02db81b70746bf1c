/*
 * Persists gang application rows through three named iBATIS statements, each method passing its
 * bean, or nothing, as the parameter and returning whatever the inherited helper returns.
 */
package com.taldatec.dao.sql.logic.gangapply;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

/**
 * Statement ids are the method names and must match the SQL map ids.
 */
public class GangApplyDao extends BaseSqlMapDao implements IGangApplyDao {

	public GangApplyDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addGangApplyBean(GangApplyBean gangApplyBean) {
		insert("addGangApplyBean", gangApplyBean);
	}

	/**
	 * The helper's list comes back untyped, so the cast to a list of beans is unchecked; no
	 * parameter is passed, so any filtering lives entirely in the SQL map.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<GangApplyBean> getGangApplyBeanList() {
		return queryForList("getGangApplyBeanList");
	}

	@Override
	public int deleteGangApplyBean(GangApplyBean gangApplyBean) {
		return delete("deleteGangApplyBean", gangApplyBean);
	}
}
