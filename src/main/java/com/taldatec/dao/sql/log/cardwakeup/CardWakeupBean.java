/*
 * Carries one card-wakeup log record on top of BaseLogBean: the costs, wakeUpLevel and
 * wakeUpStateLevel, cardId and cardRefId, and the beforeFightNum/afterFightNum pair, each a plain
 * int property.
 */
package com.taldatec.dao.sql.log.cardwakeup;

import com.taldatec.dao.BaseLogBean;

public class CardWakeupBean extends BaseLogBean {
	
	private int costMoney; //消耗的金币
	/**
	 * Stored next to costMoney as the second cost field of the same record.
	 */
	private int costWakeUpBolus;
	private int wakeUpLevel;
	private int wakeUpStateLevel;
	private int cardId;//底牌编号
	/**
	 * Kept separate from cardId; the bean does not relate the two.
	 */
	private int cardRefId;
	/**
	 * beforeFightNum and afterFightNum are set independently; nothing here compares or checks
	 * them, and an unset one reads as 0.
	 */
	private int beforeFightNum;
	private int afterFightNum;


	
	public int getCostMoney() {
		return costMoney;
	}


	
	public void setCostMoney(int costMoney) {
		this.costMoney = costMoney;
	}


	
	public int getCostWakeUpBolus() {
		return costWakeUpBolus;
	}


	
	public void setCostWakeUpBolus(int costWakeUpBolus) {
		this.costWakeUpBolus = costWakeUpBolus;
	}


	
	public int getWakeUpLevel() {
		return wakeUpLevel;
	}


	
	public void setWakeUpLevel(int wakeUpLevel) {
		this.wakeUpLevel = wakeUpLevel;
	}


	
	public int getWakeUpStateLevel() {
		return wakeUpStateLevel;
	}


	
	public void setWakeUpStateLevel(int wakeUpStateLevel) {
		this.wakeUpStateLevel = wakeUpStateLevel;
	}


	
	public int getCardId() {
		return cardId;
	}


	
	public void setCardId(int cardId) {
		this.cardId = cardId;
	}


	
	public int getCardRefId() {
		return cardRefId;
	}


	
	public void setCardRefId(int cardRefId) {
		this.cardRefId = cardRefId;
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





}
