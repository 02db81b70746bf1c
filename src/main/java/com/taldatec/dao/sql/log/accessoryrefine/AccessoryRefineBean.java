/*
 * Holds one accessory refine log record. It records what was consumed (other accessories, gold and
 * refine stones) and the experience gained. It also records the accessory's level and fight power
 * before and after, and which equip card and accessory were refined. It only stores values through
 * accessors until the refine DAO inserts it.
 */
package com.taldatec.dao.sql.log.accessoryrefine;

import com.taldatec.dao.BaseLogBean;

/**
 * 配件精炼bean，对应t_log_accessory_refine
 */
public class AccessoryRefineBean extends BaseLogBean {
	/**
	 * The consumed accessories are kept as strings because one refine can use several ids. Their
	 * separator is set by whatever code fills the bean.
	 */
	private String costAccessoryIds; // 消耗配件id
	private String costAccessoryRefIds; // 消耗配件模版id
	private int costMoney; // 花费的金币
	private int costAccessoryRefineStone; // 消耗的配件精炼石数量
	/**
	 * addExp is the gain from this refine and curExp the total afterwards, so with 40 gained and a
	 * total of 90, the total before was 50 if no level was reached.
	 */
	private int addExp; // 获得的精炼经验
	private int curExp; // 当前经验
	/**
	 * Paired before and after values let a query read the change directly; beforeLevel 3 and
	 * afterLevel 5 means two levels were gained. An unset pair reads as 0 and 0.
	 */
	private int beforeLevel; // 配件精炼前的等级
	private int afterLevel; // 精炼后的等级
	private int beforeFightNum; // 精炼前的战斗力
	private int afterFightNum; // 精炼后的战斗力
	/**
	 * The equip card ids are stored next to the accessory ids, so one row ties the refined
	 * accessory to a card.
	 */
	private int equipCardId; // 装备卡id
	private int equipCardRefId; // 装备卡模版id
	private int accessoryId; // 配件id
	private int accessoryRefId; // 配件模板id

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

	public int getCostAccessoryRefineStone() {
		return costAccessoryRefineStone;
	}

	public void setCostAccessoryRefineStone(int costAccessoryRefineStone) {
		this.costAccessoryRefineStone = costAccessoryRefineStone;
	}

	public int getAddExp() {
		return addExp;
	}

	public void setAddExp(int addExp) {
		this.addExp = addExp;
	}

	public int getCurExp() {
		return curExp;
	}

	public void setCurExp(int curExp) {
		this.curExp = curExp;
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
