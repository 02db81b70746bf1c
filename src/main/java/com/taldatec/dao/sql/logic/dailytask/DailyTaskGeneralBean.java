/*
 * Holds a role's general daily-task state as a mutable row of t_game_role_daily_task_general: a
 * reference id, a score and an exchange string. It extends BaseBean, so a BasePojo can wrap it.
 */
package com.taldatec.dao.sql.logic.dailytask;

import com.taldatec.dao.BaseBean;

/**
 * Row of t_game_role_daily_task_general.
 */
public class DailyTaskGeneralBean extends BaseBean {
	private long roleId;
	private int refDailyTaskGeneralId;
	private int score;
	/**
	 * Kept as an opaque string; this class neither parses nor checks it, and it stays null until
	 * set.
	 */
	private String hasExchangeIndex;

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getRefDailyTaskGeneralId() {
		return refDailyTaskGeneralId;
	}

	public void setRefDailyTaskGeneralId(int refDailyTaskGeneralId) {
		this.refDailyTaskGeneralId = refDailyTaskGeneralId;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getHasExchangeIndex() {
		return hasExchangeIndex;
	}

	public void setHasExchangeIndex(String hasExchangeIndex) {
		this.hasExchangeIndex = hasExchangeIndex;
	}
}
