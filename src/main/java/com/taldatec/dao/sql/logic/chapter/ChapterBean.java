/*
 * Holds a role's progress on one chapter as a mutable row of t_game_role_chapter: challenge and
 * reset counts plus three byte-sized markers. It extends BaseBean, so a BasePojo can wrap it.
 */
package com.taldatec.dao.sql.logic.chapter;

import com.taldatec.dao.BaseBean;

/**
 * Row of t_game_role_chapter.
 */
public class ChapterBean extends BaseBean {
	private long roleId;
	private int chapterId;
	private int challengeTimes;
	/**
	 * startLevel, isReward and isFirstReward are bytes, so each holds only values from -128 to
	 * 127.
	 */
	private byte startLevel;
	private byte isReward;
	private byte isFirstReward;
	private int resetTimes;

	/**
	 * Declared explicitly because the four-argument constructor would otherwise remove Java's
	 * implicit no-argument one, which result mapping needs to build a bean from a row.
	 */
	public ChapterBean() {
	}

	/**
	 * Sets only these four fields; isReward, isFirstReward and resetTimes stay 0.
	 */
	public ChapterBean(long roleId, int chapterId, int challengeTimes, byte startLevel) {
		this.roleId = roleId;
		this.chapterId = chapterId;
		this.challengeTimes = challengeTimes;
		this.startLevel = startLevel;
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getChapterId() {
		return chapterId;
	}

	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	public int getChallengeTimes() {
		return challengeTimes;
	}

	public void setChallengeTimes(int challengeTimes) {
		this.challengeTimes = challengeTimes;
	}

	public byte getStartLevel() {
		return startLevel;
	}

	public void setStartLevel(byte startLevel) {
		this.startLevel = startLevel;
	}

	public byte getIsReward() {
		return isReward;
	}

	public void setIsReward(byte isReward) {
		this.isReward = isReward;
	}

	public byte getIsFirstReward() {
		return isFirstReward;
	}

	public void setIsFirstReward(byte isFirstReward) {
		this.isFirstReward = isFirstReward;
	}

	public int getResetTimes() {
		return resetTimes;
	}

	public void setResetTimes(int resetTimes) {
		this.resetTimes = resetTimes;
	}
}
