/*
 * Contract for a role's surplus counters: listed by role id, added and updated per bean, with no
 * delete.
 */
package com.taldatec.dao.sql.logic.surplus;

import java.util.List;

/**
 * Row operations on t_game_role_surplus.
 */
public interface IRoleSurplusDao {

	void addSurplusBean(RoleSurplusBean roleSurplusBean);

	List<RoleSurplusBean> getSurplusListByRoleId(long roleId);

	int updateSurplusBean(RoleSurplusBean roleSurplusBean);
}
