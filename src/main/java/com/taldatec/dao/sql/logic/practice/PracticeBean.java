/*
 * Holds a role id and a floor number as plain fields with no validation.
 */
package com.taldatec.dao.sql.logic.practice;

import com.taldatec.dao.BaseBean;

/**
 * Row of t_game_role_practice.
 */
public class PracticeBean extends BaseBean {
	private long roleId;
	private int floor;

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getFloor() {
		return floor;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}
}
