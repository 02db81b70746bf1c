/*
 * Holds one role's application to a gang as a mutable row of t_game_gang_apply; it extends
 * BaseBean, so a BasePojo can wrap it.
 */
package com.taldatec.dao.sql.logic.gangapply;

import com.taldatec.dao.BaseBean;

import java.util.Date;

/**
 * Row of t_game_gang_apply.
 */
public class GangApplyBean extends BaseBean {
	private long roleId;
	private long gangId;
	private Date applyTime;

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public long getGangId() {
		return gangId;
	}

	public void setGangId(long gangId) {
		this.gangId = gangId;
	}

	/**
	 * Returns the stored Date itself, so changing it changes the bean.
	 */
	public Date getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(Date applyTime) {
		this.applyTime = applyTime;
	}
}
