/*
 * Holds one role's quest row: the role and quest ids, the schedule and demand counters, a state
 * byte, and the finish and reward times. QuestDao passes it whole to its mapped statements, and
 * QuestDataProvider tracks its pending write through the operator type it inherits.
 */
package com.taldatec.dao.sql.logic.quest;

import com.taldatec.dao.BaseBean;

import java.util.Date;

/**
 * 任务实体类
 */
public class QuestBean extends BaseBean{

	private long roleId;
	
	private int questId;
	
	private int schedule;
	
	//任务需求，默认最大整数值
	private int demand = Integer.MAX_VALUE;
	
	//任务状态
	private byte state;
	
	//任务完成时间
	private Date finishTime;
	
	//任务奖励领取时间
	private Date rewardTime;
	
	/**
	 * Keeps demand at Integer.MAX_VALUE and every other field at its Java default.
	 */
	public QuestBean(){
		
	}
	
	/**
	 * Leaves schedule and state at zero and both times null.
	 */
	public QuestBean(long roleId, int questId,int demand){
		this.roleId = roleId;
		this.questId = questId;
		this.demand = demand;
	}
	
	public QuestBean(long roleId, int questId,int schedule , int demand,byte state){
		this.roleId = roleId;
		this.questId = questId;
		this.schedule = schedule;
		this.demand = demand;
		this.state = state;
	}
	
	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getQuestId() {
		return questId;
	}

	public void setQuestId(int questId) {
		this.questId = questId;
	}

	public int getSchedule() {
		return schedule;
	}

	public void setSchedule(int schedule) {
		this.schedule = schedule;
	}

	public int getDemand() {
		return demand;
	}

	public void setDemand(int demand) {
		this.demand = demand;
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public Date getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(Date finishTime) {
		this.finishTime = finishTime;
	}

	public Date getRewardTime() {
		return rewardTime;
	}

	public void setRewardTime(Date rewardTime) {
		this.rewardTime = rewardTime;
	}
	
}
