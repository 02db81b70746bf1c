/*
 * Log record for one card training step: the card's two identifiers, how much of each currency and
 * item it cost, a training-time value, and the card's fighting power before and after. It extends
 * the log base class and only holds values; every setter accepts any int, negative or zero
 * included, without checking.
 */
package com.taldatec.dao.sql.log.cardfoster;

import com.taldatec.dao.BaseLogBean;

/**
 * @description 卡牌培养表
 */
public class CardFosterBean extends BaseLogBean{
	/** 消耗金币数 */
	private int costMoney;
	
	/** 消耗元宝数 */
	private int costCoin;
	
	/** 消耗养成丸数量*/
	private int costFostBolus;

	/** 培养时间*/
	private int fosterTime;

	/** 卡牌Id*/
	private int cardRefId;

	/** 资料ID*/
	private int cardId;
	
	/** 培养前战斗力*/
	private int beforeFightNum;
	
	/** 培养后战斗力*/
	private int afterFightNum;

	public int getCostMoney() {
		return costMoney;
	}

	public void setCostMoney(int costMoney) {
		this.costMoney = costMoney;
	}

	public int getCostCoin() {
		return costCoin;
	}

	public void setCostCoin(int costCoin) {
		this.costCoin = costCoin;
	}

	public int getCostFostBolus() {
		return costFostBolus;
	}

	public void setCostFostBolus(int costFostBolus) {
		this.costFostBolus = costFostBolus;
	}

	/**
	 * Stored as a plain int; nothing here fixes its unit or range.
	 */
	public int getFosterTime() {
		return fosterTime;
	}

	public void setFosterTime(int fosterTime) {
		this.fosterTime = fosterTime;
	}

	public int getCardRefId() {
		return cardRefId;
	}

	public void setCardRefId(int cardRefId) {
		this.cardRefId = cardRefId;
	}

	public int getCardId() {
		return cardId;
	}

	public void setCardId(int cardId) {
		this.cardId = cardId;
	}

	/**
	 * The before and after values are two separate snapshots; no gain is computed or kept here, so
	 * a reader who wants the change must subtract them.
	 */
	public int getBeforeFightNum() {
		return beforeFightNum;
	}

	public void setBeforeFightNum(int beforeFightNum) {
		this.beforeFightNum = beforeFightNum;
	}

	/**
	 * Holds whatever the caller set; it is not compared with beforeFightNum, so it may be lower or
	 * equal.
	 */
	public int getAfterFightNum() {
		return afterFightNum;
	}

	public void setAfterFightNum(int afterFightNum) {
		this.afterFightNum = afterFightNum;
	}
	
	
}
