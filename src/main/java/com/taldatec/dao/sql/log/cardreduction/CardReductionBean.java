/*
 * Carries one card-reduction log record on top of BaseLogBean: the coin spent, the card and its
 * cardRefId, and the awards string, each held in a plain field with a getter and setter.
 */
package com.taldatec.dao.sql.log.cardreduction;

import com.taldatec.dao.BaseLogBean;

public class CardReductionBean extends BaseLogBean {
	
	private int costCoin; //消耗的金币
	/**
	 * Kept alongside cardId as a separate value; any int field left unset reads as 0.
	 */
	private int cardRefId;
	private String awards;//奖励物品的配置id|个数格式 逗号分割每个物品
	private int cardId;//底牌编号
	
	public int getCostCoin() {
		return costCoin;
	}


	
	public void setCostCoin(int costCoin) {
		this.costCoin = costCoin;
	}


	
	public int getCardRefId() {
		return cardRefId;
	}


	
	public void setCardRefId(int cardRefId) {
		this.cardRefId = cardRefId;
	}


	
	public String getAwards() {
		return awards;
	}


	
	public void setAwards(String awards) {
		this.awards = awards;
	}


	
	public int getCardId() {
		return cardId;
	}


	
	public void setCardId(int cardId) {
		this.cardId = cardId;
	}


}
