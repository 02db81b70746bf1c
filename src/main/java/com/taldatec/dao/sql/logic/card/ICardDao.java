/*
 * Declares the card table operations that CardDao implements; the int results are affected-row
 * counts, which CardDataProvider checks for updates and position changes.
 */
package com.taldatec.dao.sql.logic.card;

import java.util.List;

public interface ICardDao {

	/**
	 * 添加一个卡牌
	 */
	public void addCardBean(CardBean card);

	/**
	 * 获取卡牌数据集合
	 */
	public List<CardBean> getCardBeanList(long roleId);

	/**
	 * 删除卡牌
	 */
	public int deleteCardBean(CardBean card);

	/**
	 * 更新卡牌数据
	 */
	public int updateCardBean(CardBean card);

	/**
	 * 设置卡牌上阵站位
	 */
	public int setCardBeanPosition(CardBean card);

	/**
	 * 通过角色ID和卡牌ID获取卡牌数据
	 */
	public CardBean getCardBean(long roleId, int cardId);
}
