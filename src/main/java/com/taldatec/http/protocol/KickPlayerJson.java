package com.taldatec.http.protocol;

/**
 * Data of the kickPlayer http command: dataContent={"roleId":...}.
 */
public class KickPlayerJson {

	private long roleId;

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}
}
