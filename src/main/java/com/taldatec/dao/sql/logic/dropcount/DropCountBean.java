/*
 * Keeps a role's drop counts as one byte array in t_game_role_drop; it extends BaseBean, so a
 * BasePojo can wrap it.
 */
package com.taldatec.dao.sql.logic.dropcount;

import com.taldatec.dao.BaseBean;

/**
 * Row of t_game_role_drop.
 */
public class DropCountBean extends BaseBean {
	private long roleId;
	private byte[] dropCountData;

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public byte[] getDropCountData() {
		return dropCountData;
	}

	public void setDropCountData(byte[] dropCountData) {
		this.dropCountData = dropCountData;
	}
}
