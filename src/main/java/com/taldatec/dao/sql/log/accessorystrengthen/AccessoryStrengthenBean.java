/*
 * Carries one accessory strengthening log record as plain fields with getters and setters,
 * extending BaseLogBean so it can be handed to the log DAO's insert and returned by its query. It
 * holds no logic: each setter stores its argument unchanged and each getter returns it, so any
 * check on values, or on how the before and after fields relate, belongs to the code that fills
 * it.
 */
package com.taldatec.dao.sql.log.accessorystrengthen;

import com.taldatec.dao.BaseLogBean;

@SuppressWarnings("serial")
public class AccessoryStrengthenBean extends BaseLogBean{
	
	/**
	 * Kept as one String rather than a list, so several ids must already be joined by the caller;
	 * nothing here splits or checks it.
	 */
	private String costAccessoryIds;
	//提交消耗所有饰品的refid
	private String costAccessoryRefIds;
	/**
	 * Int fields default to 0, so a setter that is never called leaves 0 in the record rather than
	 * null.
	 */
	private int costMoney;
	private int curExp;
	private int addExp;
	/**
	 * Before and after pairs let a log reader compute the change: beforeLevel 3 and afterLevel 5
	 * mean two levels gained; nothing here requires after to be at least before.
	 */
	private int beforeLevel;
	private int afterLevel;
	private int beforeFightNum;
	private int afterFightNum;
	private int equipCardId;
	private int equipCardRefId;
	private int accessoryId;
	private int accessoryRefId;
	
	public String getCostAccessoryIds() {
		return costAccessoryIds;
	}
	public void setCostAccessoryIds(String costAccessoryIds) {
		this.costAccessoryIds = costAccessoryIds;
	}
	public String getCostAccessoryRefIds() {
		return costAccessoryRefIds;
	}
	public void setCostAccessoryRefIds(String costAccessoryRefIds) {
		this.costAccessoryRefIds = costAccessoryRefIds;
	}
	public int getCostMoney() {
		return costMoney;
	}
	public void setCostMoney(int costMoney) {
		this.costMoney = costMoney;
	}
	public int getCurExp() {
		return curExp;
	}
	public void setCurExp(int curExp) {
		this.curExp = curExp;
	}
	public int getAddExp() {
		return addExp;
	}
	public void setAddExp(int addExp) {
		this.addExp = addExp;
	}
	public int getBeforeLevel() {
		return beforeLevel;
	}
	public void setBeforeLevel(int beforeLevel) {
		this.beforeLevel = beforeLevel;
	}
	public int getAfterLevel() {
		return afterLevel;
	}
	public void setAfterLevel(int afterLevel) {
		this.afterLevel = afterLevel;
	}
	public int getBeforeFightNum() {
		return beforeFightNum;
	}
	public void setBeforeFightNum(int beforeFightNum) {
		this.beforeFightNum = beforeFightNum;
	}
	public int getAfterFightNum() {
		return afterFightNum;
	}
	public void setAfterFightNum(int afterFightNum) {
		this.afterFightNum = afterFightNum;
	}
	public int getEquipCardId() {
		return equipCardId;
	}
	public void setEquipCardId(int equipCardId) {
		this.equipCardId = equipCardId;
	}
	public int getEquipCardRefId() {
		return equipCardRefId;
	}
	public void setEquipCardRefId(int equipCardRefId) {
		this.equipCardRefId = equipCardRefId;
	}
	public int getAccessoryId() {
		return accessoryId;
	}
	public void setAccessoryId(int accessoryId) {
		this.accessoryId = accessoryId;
	}
	public int getAccessoryRefId() {
		return accessoryRefId;
	}
	public void setAccessoryRefId(int accessoryRefId) {
		this.accessoryRefId = accessoryRefId;
	}
	
	
}
