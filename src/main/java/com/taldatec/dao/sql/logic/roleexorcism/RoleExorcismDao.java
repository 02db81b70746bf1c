/*
 * Thin iBATIS SQL-map DAO for role exorcism rows: each method forwards a statement id and one
 * argument to BaseSqlMapDao, so these ids must match the SQL map entries.
 */
package com.taldatec.dao.sql.logic.roleexorcism;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class RoleExorcismDao extends BaseSqlMapDao implements IRoleExorcismDao
{
	public RoleExorcismDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public RoleExorcismBean getRoleExorcismBean(long roleId) {
		return (RoleExorcismBean) queryForObject("getRoleExorcismBean", roleId);
	}

	@Override
	public int updateRoleExorcismBean(RoleExorcismBean roleExorcismBean) {
		return update("updateRoleExorcismBean", roleExorcismBean);
	}
	
	@Override
	public void addRoleExorcismBean(RoleExorcismBean roleExorcismBean){
		insert("addRoleExorcismBean", roleExorcismBean);
	}

	/**
	 * The unchecked suppression covers the raw List returned by queryForList; limit is passed as
	 * the statement's only parameter.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<RoleExorcismBean> getMaxDamageExorcismDescList(int limit) {
		return queryForList("getMaxDamageExorcismDescList", limit);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<RoleExorcismBean> getSumDamageExorcismDescList(int limit) {
		return queryForList("getSumDamageExorcismDescList", limit);
	}
	
}
