/*
 * Holds a gang's state as a mutable row of t_game_gang: its name, level, funds, texts, state,
 * area, two timestamps and a log byte array. It extends BaseBean, so a BasePojo can wrap it. Only
 * level, intro and bulletin have defaults. Every other field stays at zero or null until set.
 */
package com.taldatec.dao.sql.logic.gang;

import com.taldatec.dao.BaseBean;

import java.util.Date;

/**
 * Row of t_game_gang. A new gang starts at level 1 (the first LeagueInfoDef row) with empty
 * texts, as the client message takes no null strings.
 */
public class GangBean extends BaseBean {
	private long gangId;
	/**
	 * Has no default, so it stays null until set, unlike intro and bulletin.
	 */
	private String name;
	private int flag;
	/**
	 * A short, so values above 32767 cannot be held.
	 */
	private short level = 1;
	private int bankroll;
	private String intro = "";
	private String bulletin = "";
	private int schedule;
	/**
	 * A byte, so only -128 to 127 fit.
	 */
	private byte state;
	private long gameAreaId;
	/**
	 * The getters return the stored Date objects themselves, so changing a returned Date changes
	 * this bean.
	 */
	private Date createTime;
	private Date deleteTime;
	/**
	 * The array is stored and returned by reference; writes to it show up in the bean.
	 */
	private byte[] logs;

	public long getGangId() {
		return gangId;
	}

	public void setGangId(long gangId) {
		this.gangId = gangId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public int getBankroll() {
		return bankroll;
	}

	public void setBankroll(int bankroll) {
		this.bankroll = bankroll;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getBulletin() {
		return bulletin;
	}

	public void setBulletin(String bulletin) {
		this.bulletin = bulletin;
	}

	public int getSchedule() {
		return schedule;
	}

	public void setSchedule(int schedule) {
		this.schedule = schedule;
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

	public Date getDeleteTime() {
		return deleteTime;
	}

	public void setDeleteTime(Date deleteTime) {
		this.deleteTime = deleteTime;
	}

	public byte[] getLogs() {
		return logs;
	}

	public void setLogs(byte[] logs) {
		this.logs = logs;
	}
}
