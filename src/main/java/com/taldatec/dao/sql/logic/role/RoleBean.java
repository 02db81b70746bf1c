/*
 * Carries every column of a role row: identity and owner, name, progress figures, online and state
 * flags, area and three timestamps, all through unchecked accessors.
 */
package com.taldatec.dao.sql.logic.role;

import com.taldatec.dao.BaseBean;

import java.util.Date;

/**
 * Row of t_game_role.
 */
public class RoleBean extends BaseBean {
	private long roleId;
	/**
	 * A long user id; the bean never validates it against any user row.
	 */
	private long userId;
	private String roleName;
	private int occupation;
	private int level;
	private int fightNum;
	private int mainCardId;
	private int topPvpRank;
	/**
	 * Held as a byte, not a boolean, so any of the 256 byte values can be stored; the bean itself
	 * gives no meaning to them.
	 */
	private byte isOnline;
	/**
	 * Another byte whose values the bean leaves undefined.
	 */
	private byte state;
	private long gameAreaId;
	/**
	 * These three Date fields default to null, unlike MailBean's send time, so a new bean has no
	 * creation time until one is set.
	 */
	private Date createTime;
	private Date lastLoginTime;
	/**
	 * Dates are stored by reference, so mutating the one a getter returns changes the bean.
	 */
	private Date lastLogoutTime;

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public int getOccupation() {
		return occupation;
	}

	public void setOccupation(int occupation) {
		this.occupation = occupation;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getFightNum() {
		return fightNum;
	}

	public void setFightNum(int fightNum) {
		this.fightNum = fightNum;
	}

	public int getMainCardId() {
		return mainCardId;
	}

	public void setMainCardId(int mainCardId) {
		this.mainCardId = mainCardId;
	}

	public int getTopPvpRank() {
		return topPvpRank;
	}

	public void setTopPvpRank(int topPvpRank) {
		this.topPvpRank = topPvpRank;
	}

	public byte getIsOnline() {
		return isOnline;
	}

	public void setIsOnline(byte isOnline) {
		this.isOnline = isOnline;
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public long getGameAreaId() {
		return gameAreaId;
	}

	public void setGameAreaId(long gameAreaId) {
		this.gameAreaId = gameAreaId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(Date lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public Date getLastLogoutTime() {
		return lastLogoutTime;
	}

	public void setLastLogoutTime(Date lastLogoutTime) {
		this.lastLogoutTime = lastLogoutTime;
	}
}
