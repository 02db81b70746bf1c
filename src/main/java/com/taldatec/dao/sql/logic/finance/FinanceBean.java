/*
 * Holds one typed finance value of a role as a mutable row of t_game_role_finance; extending
 * BaseBean lets a BasePojo wrap it.
 */
package com.taldatec.dao.sql.logic.finance;

import com.taldatec.dao.BaseBean;

/**
 * Row of t_game_role_finance.
 */
public class FinanceBean extends BaseBean {
	private long roleId;
	/**
	 * Together with roleId this picks the row in FinanceDao.getFinanceBean; as a byte it ranges
	 * from -128 to 127.
	 */
	private byte type;
	private long financeValue;

	/**
	 * Declared explicitly because the three-argument constructor would otherwise remove the
	 * implicit no-argument one.
	 */
	public FinanceBean() {
	}

	public FinanceBean(long roleId, byte type, long financeValue) {
		this.roleId = roleId;
		this.type = type;
		this.financeValue = financeValue;
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public long getFinanceValue() {
		return financeValue;
	}

	public void setFinanceValue(long financeValue) {
		this.financeValue = financeValue;
	}
}
