package com.taldatec.logicserver.modular.card;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.card.CardBean;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.net.modular.special.IRobotModular;
import com.taldatec.protocol.S2C_Protocol;

import java.util.List;
import java.util.Map;

/**
 * Per-player card store. Card relies on getCardById returning null for an id the player does not
 * own, and on deleteCard taking card ids rather than template ids. updateCardMsg is keyed by card
 * id, while getCardInfoMsg and getSameRefIdCardIds take a template id.
 */
public interface ICardModular extends IRobotModular<CardBean> {

	/**
	 * 添加卡牌
	 * 
	 * @param cardRefId
	 *            卡牌模板ID
	 * @param maxLevel
	 *            卡牌最大等级
	 */
	public Card addCard(int cardRefId, int maxLevel);

	/**
	 * 添加卡牌及发送卡牌信息
	 * 
	 * @param cardRefId
	 * @return
	 */
	public boolean addCardAndMsg(int cardRefId);

	/**
	 * 发送所有卡牌信息
	 */
	public void sendAllCardInfo();

	/**
	 * 发送英雄位置信息
	 */
	public void sendBattleCardPositionInfo();

	/**
	 * 根据cardId获取英雄卡牌
	 * 
	 * @param cardId
	 */
	public Card getCardById(int cardId);

	/**
	 * 删除指定的英雄卡牌
	 * 
	 * @param cardList
	 */
	public boolean deleteCard(List<Integer> cardList);

	/**
	 * 获取所有卡牌
	 * 
	 * @return the allCards
	 */
	public Map<Integer, Card> getAllCards();

	/**
	 * 清空所有卡牌
	 */
	public void gmDeleteAllCards();

	/**
	 * 交换英雄卡牌
	 * 
	 * @param cardRefId
	 */
	public void gmChangeCardPosition(int cardRefId);

	/**
	 * 获取相同RefId的卡牌Id
	 * 
	 * @param cardRefId
	 * @return
	 */
	public List<Integer> getSameRefIdCardIds(int cardRefId);

	/**
	 * 获取已上阵的英雄
	 * 
	 * @return
	 */
	public Map<Integer, Card> getBattleCards();

	/**
	 * 获取英雄卡牌上阵消息
	 * 
	 * @return
	 */
	public S2C_Protocol.BattleCardPosition.Builder getBattleCardPositionMsg();

	/**
	 * 获取卡牌的主角
	 */
	public MainCard getMainCard();

	/**
	 * 改变卡牌的模板ID
	 * 
	 * @param oldCardRefId
	 *            旧的模板ID
	 * @param newCardRefId
	 *            新的模板ID
	 */
	public void changeCardRefId(int oldCardRefId, int newCardRefId);

	/**
	 * 附加buff
	 * 
	 * @param cardId
	 *            缓存ID
	 * @param buffId
	 *            BUFF的ID
	 */
	public void installBuff(int cardId, Integer... buffId);

	/**
	 * 移除BUFF
	 * 
	 * @param cardId
	 *            缓存ID
	 * @param buffId
	 *            移除的BUFFID
	 */
	public void uninstallBuff(int cardId, Integer... buffId);

	/**
	 * 获取卡牌数据
	 * 
	 * @param cardRefId
	 * @return
	 */
	public S2C_Protocol.CardInfo.Builder getCardInfoMsg(int cardRefId);

	/**
	 * 更新卡牌信息
	 * 
	 * @param cardId
	 */
	public void updateCardMsg(int cardId);

	/**
	 * 装载所有卡牌
	 * 
	 * @return
	 */
	public int load();

	/**
	 * 物品掉落管理
	 * 
	 * @param changeInfoList
	 */
	public List<Integer> addDropGoods(List<ChangeInfo> changeInfoList, EPlayType ePlayType);

	/**
	 * 获取英雄背包最大数量
	 * 
	 * @return
	 */
	public int getCardBagSize();

}
