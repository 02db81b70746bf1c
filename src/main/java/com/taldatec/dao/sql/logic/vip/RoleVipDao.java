package com.taldatec.dao.sql.logic.vip;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

/**
 * Statement ids are the method names and must match the SQL map ids.
 */
public class RoleVipDao extends BaseSqlMapDao implements IRoleVipDao {

	public RoleVipDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addRoleVipBean(RoleVipBean roleVipBean) {
		insert("addRoleVipBean", roleVipBean);
	}

	@Override
	public int updateRoleVipBean(RoleVipBean roleVipBean) {
		return update("updateRoleVipBean", roleVipBean);
	}

	@Override
	public RoleVipBean getRoleVipBean(long roleId) {
		return (RoleVipBean) queryForObject("getRoleVipBean", roleId);
	}
}
