/*
 * Holds one wake-up equipment stack of a role as plain fields with accessors. The operator type it
 * inherits tells WakeUpEquipProvider which write to run.
 */
package com.taldatec.dao.sql.logic.wakeup;

import com.taldatec.dao.BaseBean;

/**
 * Row of t_game_role_wake_up_equip.
 */
public class WakeUpEquipBean extends BaseBean {
	private long roleId;
	private int refWakeUpEquipId;
	private int num;

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getRefWakeUpEquipId() {
		return refWakeUpEquipId;
	}

	public void setRefWakeUpEquipId(int refWakeUpEquipId) {
		this.refWakeUpEquipId = refWakeUpEquipId;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
