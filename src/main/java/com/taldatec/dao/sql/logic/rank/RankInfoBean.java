package com.taldatec.dao.sql.logic.rank;

import com.taldatec.dao.BaseBean;

/*
 * RankInfoBean<BR>
 * 排行榜数据Bean<BR>
 */
public class RankInfoBean extends BaseBean{

	/**
	 * Role this rank row belongs to; the no-argument constructor leaves it 0.
	 */
	private long roleId; //角色ID
	/**
	 * The value ranks are compared by. It is an int, so scores must fit int range.
	 */
	private int comparableValue; //比较值

	public RankInfoBean() {
	}

	public RankInfoBean(long roleId, int comparableValue) {
		this.roleId = roleId;
		this.comparableValue = comparableValue;
	}

	/**
	 * Returns the roleId property<BR>
	 * 角色ID<BR>
	 * @return long<BR>
	 */
	public long getRoleId() {
		return roleId;
	}

	/**
	 * Sets the roleId property<BR>
	 * 角色ID<BR>
	 * @param long roleId
	 */
	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	/**
	 * Returns the comparableValue property<BR>
	 * 比较值<BR>
	 * @return int<BR>
	 */
	public int getComparableValue() {
		return comparableValue;
	}

	/**
	 * Sets the comparableValue property<BR>
	 * 比较值<BR>
	 * @param int comparableValue
	 */
	public void setComparableValue(int comparableValue) {
		this.comparableValue = comparableValue;
	}
	
}
