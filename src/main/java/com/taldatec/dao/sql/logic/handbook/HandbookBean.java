/*
 * Holds one role's handbook as a role id plus a byte array that the accessors store and return by
 * reference, without copying.
 */
package com.taldatec.dao.sql.logic.handbook;

import com.taldatec.dao.BaseBean;

/**
 * Row of t_game_role_handbook.
 */
public class HandbookBean extends BaseBean {
	private long roleId;
	private byte[] handbookData;

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public byte[] getHandbookDataData() {
		return handbookData;
	}

	public void setHandbookData(byte[] handbookData) {
		this.handbookData = handbookData;
	}
}
