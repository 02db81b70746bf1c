/*
 * Holds one drop-group award of a role as a mutable row of t_log_drop_group, with id and roleId
 * inherited from BaseLogBean and no checks on any field.
 */
package com.taldatec.dao.sql.log.dropgroup;

import com.taldatec.dao.BaseLogBean;

/**
 * Row of t_log_drop_group.
 */
public class DropGroupBean extends BaseLogBean {
	private int dropId;
	/**
	 * Kept exactly as the caller formats it; it stays null until set.
	 */
	private String awardStr;
	private int playType;

	public int getDropId() {
		return dropId;
	}

	public void setDropId(int dropId) {
		this.dropId = dropId;
	}

	public String getAwardStr() {
		return awardStr;
	}

	public void setAwardStr(String awardStr) {
		this.awardStr = awardStr;
	}

	public int getPlayType() {
		return playType;
	}

	public void setPlayType(int playType) {
		this.playType = playType;
	}
}
