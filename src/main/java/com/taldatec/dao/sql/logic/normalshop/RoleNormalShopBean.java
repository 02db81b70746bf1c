/*
 * Holds one role's normal-shop purchase state as two opaque byte arrays, one for daily and one for
 * total purchases, alongside the role id.
 */
package com.taldatec.dao.sql.logic.normalshop;

import com.taldatec.dao.BaseBean;

/**
 * Row of t_game_role_shop_normal.
 */
public class RoleNormalShopBean extends BaseBean {
	private long roleId;
	/**
	 * Kept as a raw array reference; the bean does no copying or decoding.
	 */
	private byte[] dailyBuyInfo;
	private byte[] totalBuyInfo;

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public byte[] getDailyBuyInfo() {
		return dailyBuyInfo;
	}

	public void setDailyBuyInfo(byte[] dailyBuyInfo) {
		this.dailyBuyInfo = dailyBuyInfo;
	}

	public byte[] getTotalBuyInfo() {
		return totalBuyInfo;
	}

	public void setTotalBuyInfo(byte[] totalBuyInfo) {
		this.totalBuyInfo = totalBuyInfo;
	}
}
