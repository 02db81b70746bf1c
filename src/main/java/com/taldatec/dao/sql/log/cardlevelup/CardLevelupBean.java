/*
 * Log record for one card level-up: experience gained and current total, levels and fighting power
 * before and after, money spent, the card's two identifiers, and the cards consumed. It extends
 * the log base class and only stores values; no setter checks its input or links one field to
 * another.
 */
package com.taldatec.dao.sql.log.cardlevelup;

import com.taldatec.dao.BaseLogBean;

/**
 * @description 卡牌升级表
 */
public class CardLevelupBean extends BaseLogBean{
	/** 增加经验 */
	private int addExp;
	
	/** 当前经验*/
	private int curExp;
	
	/** 升级前等级*/
	private int beforeLevel;
	
	/** 升级后等级*/
	private int afterLevel;
	
	/** 消耗金钱*/
	private int costMoney;
	
	/** 升级前战斗力*/
	private int beforeFightNum;
	
	/** 升级后战斗力*/
	private int afterFightNum;

	/** 卡牌Id*/
	private int cardRefId;
	
	/** 吞噬卡牌Ids*/
	private String swallowCardRefIds;
	
	/** 吞噬卡牌资料Ids*/
	private String swallowCardIds;
	
	/** 资料ID*/
	private int cardId;

	/**
	 * Held independently of curExp; the bean does not add the two or check that they agree.
	 */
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

	/**
	 * beforeLevel and afterLevel are set separately and never compared, so equal values are
	 * accepted as they are.
	 */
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

	public int getCostMoney() {
		return costMoney;
	}

	public void setCostMoney(int costMoney) {
		this.costMoney = costMoney;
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

	public int getCardRefId() {
		return cardRefId;
	}

	public void setCardRefId(int cardRefId) {
		this.cardRefId = cardRefId;
	}

	/**
	 * The consumed cards' ids arrive as one string and are kept as given; the bean never splits or
	 * checks them, so their format belongs to whoever fills it.
	 */
	public String getSwallowCardRefIds() {
		return swallowCardRefIds;
	}

	public void setSwallowCardRefIds(String swallowCardRefIds) {
		this.swallowCardRefIds = swallowCardRefIds;
	}

	/**
	 * Same as the other consumed-card string: held unparsed, and not checked against it for count
	 * or order.
	 */
	public String getSwallowCardIds() {
		return swallowCardIds;
	}

	public void setSwallowCardIds(String swallowCardIds) {
		this.swallowCardIds = swallowCardIds;
	}

	public int getCardId() {
		return cardId;
	}

	public void setCardId(int cardId) {
		this.cardId = cardId;
	}
	
}
