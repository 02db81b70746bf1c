/*
 * Contract for a role's special shop rows: getRoleSpecialShopBean returns a list for the role id,
 * and add and update work per bean.
 */
package com.taldatec.dao.sql.logic.specialshop;

import java.util.List;

/**
 * Row operations on t_game_role_shop_special.
 */
public interface ISpecialShopDao {

	void addRoleSpecialShopBean(RoleSpecialShopBean roleSpecialShopBean);

	List<RoleSpecialShopBean> getRoleSpecialShopBean(long roleId);

	int updateRoleSpecialShopBean(RoleSpecialShopBean roleSpecialShopBean);
}
