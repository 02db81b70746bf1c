/*
 * Declares the per-player settings module: sending the stored settings, changing one setting by
 * type and value, and building the saved-position message.
 */
package com.taldatec.logicserver.modular.rolesetting;

import com.taldatec.dao.sql.logic.rolesetting.RoleSettingBean;
import com.taldatec.net.modular.special.IRobotModular;
import com.taldatec.protocol.S2C_Protocol;

public interface IRoleSettingModular extends IRobotModular<RoleSettingBean>{
	void sendRoleSettingInfo();
	int changgedRoleSetting(int roleSettingType, int index);
	public S2C_Protocol.RolePositionInfo.Builder getRolePositionInfoMsg();
}
