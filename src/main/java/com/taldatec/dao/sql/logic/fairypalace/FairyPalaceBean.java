/*
 * Holds one role's fairy palace patrol state as a plain data bean: reference ids, counters,
 * timestamps, the helped role's identity and two raw byte arrays. FairyPalaceProvider reads its
 * operator type, inherited from BaseBean, to choose between insert and update, and passes the
 * whole bean to IFairyPalaceDao. None of the setters here change that operator type.
 */
package com.taldatec.dao.sql.logic.fairypalace;

import com.taldatec.dao.BaseBean;

import java.util.Date;

/**
 * 仙宫巡逻系统
 */
public class FairyPalaceBean extends BaseBean  {
	// 当前角色Id
	private long roleId;
	// 仙宫大厅Id
	private int refId;
	// 扫荡卡牌RefId
	private int cardRefId;
	// 扫荡模式RefId
	private int patrolModeRefId;
	// 当前扫荡产出次数
	private int patrolProductCount;
	// 强盗战斗胜利次数
	private int challengePass;
	// 扫荡时间
	private Date patrolTime;
	// 妖怪出没时钟
	private Date monsterTime;
	// 协助时间
	private Date helpedTime;
	// 被协助角色名称
	private String helperRoleName;
	// 被协助角色Id
	private long helperRoleId;
	// 奖池
	private byte[] awardPool;
	// 镇压妖怪的日志Id
	private byte[] logIds;
	
	public long getRoleId() {
		return roleId;
	}
	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}
	public int getRefId() {
		return refId;
	}
	public void setRefId(int refId) {
		this.refId = refId;
	}
	public int getCardRefId() {
		return cardRefId;
	}
	public void setCardRefId(int cardRefId) {
		this.cardRefId = cardRefId;
	}
	public int getPatrolModeRefId() {
		return patrolModeRefId;
	}
	public void setPatrolModeRefId(int patrolModeRefId) {
		this.patrolModeRefId = patrolModeRefId;
	}
	public int getPatrolProductCount() {
		return patrolProductCount;
	}
	public void setPatrolProductCount(int patrolProductCount) {
		this.patrolProductCount = patrolProductCount;
	}
	public Date getPatrolTime() {
		return patrolTime;
	}
	public void setPatrolTime(Date patrolTime) {
		this.patrolTime = patrolTime;
	}
	public Date getMonsterTime() {
		return monsterTime;
	}
	public void setMonsterTime(Date monsterTime) {
		this.monsterTime = monsterTime;
	}
	public Date getHelpedTime() {
		return helpedTime;
	}
	public void setHelpedTime(Date helpedTime) {
		this.helpedTime = helpedTime;
	}
	public long getHelperRoleId() {
		return helperRoleId;
	}
	public void setHelperRoleId(long helperRoleId) {
		this.helperRoleId = helperRoleId;
	}
	/**
	 * Returns the stored array reference, not a copy, so writes into it alter this bean directly.
	 */
	public byte[] getAwardPool() {
		return awardPool;
	}
	/**
	 * Keeps the caller's array by reference. Like every setter here it leaves the operator type
	 * untouched, so the caller must mark the bean UPDATE for FairyPalaceProvider to save the
	 * change.
	 */
	public void setAwardPool(byte[] awardPool) {
		this.awardPool = awardPool;
	}
	public int getChallengePass() {
		return challengePass;
	}
	public void setChallengePass(int challengePass) {
		this.challengePass = challengePass;
	}
	public String getHelperRoleName() {
		return helperRoleName;
	}
	public void setHelperRoleName(String helperRoleName) {
		this.helperRoleName = helperRoleName;
	}
	/**
	 * The same by-reference rule as the award pool applies: the array is shared, not copied.
	 */
	public byte[] getLogIds() {
		return logIds;
	}
	public void setLogIds(byte[] logIds) {
		this.logIds = logIds;
	}
}
