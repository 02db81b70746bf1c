/*
 * Contract for a role's VIP row: one bean per role id, added or updated, with no delete.
 */
package com.taldatec.dao.sql.logic.vip;

/**
 * Row operations on t_game_role_vip.
 */
public interface IRoleVipDao {

	void addRoleVipBean(RoleVipBean roleVipBean);

	int updateRoleVipBean(RoleVipBean roleVipBean);

	RoleVipBean getRoleVipBean(long roleId);
}
