/*
 * Holds one coin change of a role as a mutable row of t_log_coin; id and roleId come from
 * BaseLogBean, and the caller fills each field here before the row is written.
 */
package com.taldatec.dao.sql.log.coin;

import com.taldatec.dao.BaseLogBean;

/**
 * Row of t_log_coin.
 */
public class CoinBean extends BaseLogBean {
	/**
	 * The setters store values as given; nothing here ties changeNum to oldNum and newNum, so the
	 * caller keeps the three consistent.
	 */
	private int changeNum;
	private int oldNum;
	private int newNum;
	private int playType;

	public int getChangeNum() {
		return changeNum;
	}

	public void setChangeNum(int changeNum) {
		this.changeNum = changeNum;
	}

	public int getOldNum() {
		return oldNum;
	}

	public void setOldNum(int oldNum) {
		this.oldNum = oldNum;
	}

	public int getNewNum() {
		return newNum;
	}

	public void setNewNum(int newNum) {
		this.newNum = newNum;
	}

	public int getPlayType() {
		return playType;
	}

	public void setPlayType(int playType) {
		this.playType = playType;
	}
}
