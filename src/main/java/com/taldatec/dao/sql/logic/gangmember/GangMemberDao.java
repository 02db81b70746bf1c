/*
 * Maps gang member operations onto iBATIS statements of the same name, handing each bean or the
 * gang id straight to the inherited insert, query, update and delete helpers.
 */
package com.taldatec.dao.sql.logic.gangmember;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

/**
 * Statement ids are the method names and must match the SQL map ids.
 */
public class GangMemberDao extends BaseSqlMapDao implements IGangMemberDao {

	public GangMemberDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addGangMemberBean(GangMemberBean gangMemberBean) {
		insert("addGangMemberBean", gangMemberBean);
	}

	/**
	 * The gang id is the sole statement parameter, and the untyped result list is cast unchecked.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<GangMemberBean> getGangMemberBeanList(long gangId) {
		return queryForList("getGangMemberBeanList", gangId);
	}

	@Override
	public int updateGangMemberBean(GangMemberBean gangMemberBean) {
		return update("updateGangMemberBean", gangMemberBean);
	}

	@Override
	public int deleteGangMemberBean(GangMemberBean gangMemberBean) {
		return delete("deleteGangMemberBean", gangMemberBean);
	}
}
