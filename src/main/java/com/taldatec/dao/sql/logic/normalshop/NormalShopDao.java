/*
 * Maps the provider's calls for a role's normal-shop record onto iBATIS statements of the same
 * names: a single-row read by role id, an update that returns the changed row count, and an
 * insert.
 */
package com.taldatec.dao.sql.logic.normalshop;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

public class NormalShopDao extends BaseSqlMapDao implements INormalShopDao{
	public NormalShopDao(DaoManager daoManager) {
		super(daoManager);
	}
	public RoleNormalShopBean getRoleNormalShopBean(long roleId){
		return (RoleNormalShopBean) queryForObject("getRoleNormalShopBean",roleId);
	}
	public int updateRoleNormalShopBean(RoleNormalShopBean roleNormalShopBean){
		return update("updateRoleNormalShopBean",roleNormalShopBean);
	}
	public void addRoleNormalShopBean(RoleNormalShopBean roleNormalShopBean){
		insert("addRoleNormalShopBean",roleNormalShopBean);
	}
}
