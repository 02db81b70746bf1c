package com.taldatec.dao;

/**
 * 日志bean: one row of a t_log_* table; id is the generated key (selectKey), roleId the role logged.
 */
public class BaseLogBean {
	private long id;
	private long roleId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}
}
