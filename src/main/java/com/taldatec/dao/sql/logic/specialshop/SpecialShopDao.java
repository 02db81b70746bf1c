/*
 * Passes special shop operations to iBATIS statements named like the methods; there is no delete,
 * so rows are only inserted, read per role and updated through this class.
 */
package com.taldatec.dao.sql.logic.specialshop;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

/**
 * Statement ids are the method names and must match the SQL map ids.
 */
public class SpecialShopDao extends BaseSqlMapDao implements ISpecialShopDao {

	public SpecialShopDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addRoleSpecialShopBean(RoleSpecialShopBean roleSpecialShopBean) {
		insert("addRoleSpecialShopBean", roleSpecialShopBean);
	}

	/**
	 * Returns a list, cast unchecked from the helper's raw result.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<RoleSpecialShopBean> getRoleSpecialShopBean(long roleId) {
		return queryForList("getRoleSpecialShopBean", roleId);
	}

	@Override
	public int updateRoleSpecialShopBean(RoleSpecialShopBean roleSpecialShopBean) {
		return update("updateRoleSpecialShopBean", roleSpecialShopBean);
	}
}
