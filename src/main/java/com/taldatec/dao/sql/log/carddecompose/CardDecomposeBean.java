/*
 * Log record for one card decomposition: it carries the card's two identifiers and the rewards it
 * yielded, plus whatever the log base class holds.
 */
package com.taldatec.dao.sql.log.carddecompose;

import com.taldatec.dao.BaseLogBean;

/**
 * @description 卡牌分解表
 */
public class CardDecomposeBean extends BaseLogBean {

	/** 卡牌Id */
	private int cardRefId;

	/** 资料ID */
	private int cardId;
	
	/** 分解所得奖励 */
	private String awards;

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
	 * Rewards are kept as a single string, stored and returned as given; this bean never parses
	 * them.
	 */
	public String getAwards() {
		return awards;
	}

	public void setAwards(String awards) {
		this.awards = awards;
	}

}
