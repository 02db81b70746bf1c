/*
 * iBATIS SQL-map DAO for role settings: each method passes a statement id and one argument to
 * BaseSqlMapDao, so the ids must match the SQL map.
 */
package com.taldatec.dao.sql.logic.rolesetting;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

public class RoleSettingDao extends BaseSqlMapDao implements IRoleSettingDao {
	
	public RoleSettingDao(DaoManager daoManager){
		super(daoManager);
	}

	@Override
	public void addRoleSettingBean(RoleSettingBean roleSettingBean) {
		insert("addRoleSettingBean", roleSettingBean);
	}

	@Override
	public RoleSettingBean getRoleSettingBean(long roleId) {
		return (RoleSettingBean) queryForObject("getRoleSettingBean", roleId);
	}

	@Override
	public int updateRoleSettingBean(RoleSettingBean roleSettingBean) {
		// Returns the number of rows the mapped update changed.
		return update("updateRoleSettingBean", roleSettingBean);
	}


}
