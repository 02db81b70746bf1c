/*
 * Carries one user row: id, name, password, state byte, type, VIP level and last login details,
 * with plain accessors that validate nothing.
 */
package com.taldatec.dao.sql.logic.user;

import com.taldatec.dao.BaseBean;

import java.util.Date;

/**
 * Row of t_game_user.
 */
public class UserBean extends BaseBean {
	private long userId;
	private String userName;
	/**
	 * Held as a plain String; the bean applies no transformation, so whatever is set is returned
	 * unchanged.
	 */
	private String password;
	private byte state;
	private int userType;
	/**
	 * Separate from the VIP level in RoleVipBean; the two are independent fields and nothing here
	 * keeps them equal.
	 */
	private int vipLevel;
	private String lastLoginIp;
	/**
	 * Null until set; the Date is held by reference.
	 */
	private Date lastLoginTime;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getLastLoginIp() {
		return lastLoginIp;
	}

	public void setLastLoginIp(String lastLoginIp) {
		this.lastLoginIp = lastLoginIp;
	}

	public Date getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(Date lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
}
