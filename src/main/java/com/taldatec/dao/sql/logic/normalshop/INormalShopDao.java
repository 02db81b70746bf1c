package com.taldatec.dao.sql.logic.normalshop;

/**
 * Statements of NormalShopDao, resolved through the DaoManager by this interface.
 */
public interface INormalShopDao {

	RoleNormalShopBean getRoleNormalShopBean(long roleId);

	int updateRoleNormalShopBean(RoleNormalShopBean roleNormalShopBean);

	void addRoleNormalShopBean(RoleNormalShopBean roleNormalShopBean);
}
