package com.taldatec.dao.sql.logic.roleexorcism;

import java.util.List;

/**
 * Statements of RoleExorcismDao, resolved through the DaoManager by this interface.
 */
public interface IRoleExorcismDao {

	RoleExorcismBean getRoleExorcismBean(long roleId);

	int updateRoleExorcismBean(RoleExorcismBean roleExorcismBean);

	void addRoleExorcismBean(RoleExorcismBean roleExorcismBean);

	List<RoleExorcismBean> getMaxDamageExorcismDescList(int limit);

	List<RoleExorcismBean> getSumDamageExorcismDescList(int limit);
}
