/*
 * Persistence contract for per-role settings rows; the update returns the affected row count,
 * which the provider compares against 1.
 */
package com.taldatec.dao.sql.logic.rolesetting;

public interface IRoleSettingDao {
	
	/** 添加单个角色设置到数据库*/
	void addRoleSettingBean(RoleSettingBean roleSettingBean);
	
	/** 根据角色ID获取RoleSettingBean */
	RoleSettingBean getRoleSettingBean(long roleId);
	
	/** 修改RoleSettingBean */
	int updateRoleSettingBean(RoleSettingBean roleSettingBean);

}
