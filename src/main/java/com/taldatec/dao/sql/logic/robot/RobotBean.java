/*
 * Holds a role id and an opaque byte array of content, stored and returned as the same reference.
 */
package com.taldatec.dao.sql.logic.robot;

import com.taldatec.dao.BaseBean;

/**
 * Row of t_game_role_robot.
 */
public class RobotBean extends BaseBean {
	private long roleId;
	private byte[] content;

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}
}
