/*
 * Carries a role's VIP row: current and last VIP level, money, and three timestamps, all set and
 * returned without checks or copying.
 */
package com.taldatec.dao.sql.logic.vip;

import com.taldatec.dao.BaseBean;

import java.util.Date;

/**
 * Row of t_game_role_vip.
 */
public class RoleVipBean extends BaseBean {
	private long roleId;
	private int vipLevel;
	/**
	 * Independent of vipLevel; the bean never updates one from the other.
	 */
	private int lastVipLevel;
	/**
	 * A plain int; nothing here stops it going negative or overflowing.
	 */
	private int money;
	/**
	 * All three Date fields start null and are stored by reference.
	 */
	private Date createTime;
	private Date lastUpdateTime;
	private Date rewardTime;

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public int getLastVipLevel() {
		return lastVipLevel;
	}

	public void setLastVipLevel(int lastVipLevel) {
		this.lastVipLevel = lastVipLevel;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(Date lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public Date getRewardTime() {
		return rewardTime;
	}

	public void setRewardTime(Date rewardTime) {
		this.rewardTime = rewardTime;
	}
}
