/*
 * Holds a role id, an int type and a Date timer; the timer starts null and is stored by reference,
 * so changes to the returned Date show in the bean.
 */
package com.taldatec.dao.sql.logic.timer;

import com.taldatec.dao.BaseBean;

import java.util.Date;

/**
 * Row of t_game_role_timer.
 */
public class RoleTimerBean extends BaseBean {
	private long roleId;
	private int type;
	private Date timer;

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

	public Date getTimer() {
		return timer;
	}

	public void setTimer(Date timer) {
		this.timer = timer;
	}
}
