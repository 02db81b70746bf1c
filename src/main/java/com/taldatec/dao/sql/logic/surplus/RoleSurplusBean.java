/*
 * Holds a role id, an int type and an int count, with no range checks on either int.
 */
package com.taldatec.dao.sql.logic.surplus;

import com.taldatec.dao.BaseBean;

/**
 * Row of t_game_role_surplus.
 */
public class RoleSurplusBean extends BaseBean {
	private long roleId;
	private int type;
	/**
	 * Stored as given; zero and negative counts are not rejected.
	 */
	private int count;

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
