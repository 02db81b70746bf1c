/*
 * Row holder for one player's membership in a gang: the ids, duty, join time, daily and total
 * honor, and a byte record of the gang rewards already claimed.
 */
package com.taldatec.dao.sql.logic.gangmember;

import com.taldatec.dao.BaseBean;
import com.taldatec.logicserver.modular.gang.member.GangDutyType;

import java.util.Date;

/**
 * @description <b>帮派成员bean</b>
 */
public class GangMemberBean extends BaseBean {
	/** 玩家ID */
	private long roleId;
	/** 帮派ID */
	private long gangId;
	/** 职务 */
	private int duty;
	/** 入帮时间 */
	private Date joinTime;
	/** 今日荣耀 */
	private int todayHonor;
	/** 总荣耀 */
	private int totalHonor;
	/** 已领取帮派奖励的信息 */
	private byte[] rewardInfo;
	
	/**
	 * New members start with the common duty value, so a bean that is never given a duty holds the
	 * common duty.
	 */
	public GangMemberBean(){
		duty = GangDutyType.GANG_DUTY_COMMON.getValue();	
	}
	
	public long getRoleId() {
		return roleId;
	}
	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}
	public long getGangId() {
		return gangId;
	}
	public void setGangId(long gangId) {
		this.gangId = gangId;
	}
	public int getDuty() {
		return duty;
	}
	public void setDuty(int duty) {
		this.duty = duty;
	}
	public Date getJoinTime() {
		return joinTime;
	}
	public void setJoinTime(Date joinTime) {
		this.joinTime = joinTime;
	}
	public int getTodayHonor() {
		return todayHonor;
	}
	public void setTodayHonor(int todayHonor) {
		this.todayHonor = todayHonor;
	}
	public int getTotalHonor() {
		return totalHonor;
	}
	public void setTotalHonor(int totalHonor) {
		this.totalHonor = totalHonor;
	}
	public byte[] getRewardInfo() {
		return rewardInfo;
	}
	/**
	 * Stores a copy: passing a 3-byte array allocates a new 3-byte array, so later changes to the
	 * caller's array do not reach the bean. Passing null clears the field. getRewardInfo returns
	 * the stored array itself.
	 */
	public void setRewardInfo(byte[] paramsInfo) {
		rewardInfo = null;
		if(paramsInfo != null){
			rewardInfo = new byte[paramsInfo.length];
			System.arraycopy(paramsInfo, 0, rewardInfo, 0, paramsInfo.length);
		}
	}
	
	
}
