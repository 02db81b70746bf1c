/*
 * Wraps a player's persisted CardBean and adds runtime state: base attribute overrides, buffs and
 * final attribute values. Levelling goes through addExp, and advancement goes through advanced,
 * which runs checkAdvancable and then AdvancedConsum. Decomposition, reduction and experience-card
 * conversion write refunds into a DropGroup passed in by the caller. Bean changes are marked
 * OperateType.UPDATE for saving, and template values come from the character, level and
 * advanced-cost data managers.
 */
package com.taldatec.logicserver.modular.card;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EMoneyChangePath;
import com.taldatec.dao.sql.log.cardadvance.CardAdvanceBean;
import com.taldatec.dao.sql.logic.card.CardBean;
import com.taldatec.data.advanceddef.AdvancedCostDefData;
import com.taldatec.data.advanceddef.AdvancedCostDefDataManager;
import com.taldatec.data.characterdef.CharacterDefData;
import com.taldatec.data.characterdef.CharacterDefDataManager;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.AttributeType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.EItemType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.itemdef.ItemDefDataManager;
import com.taldatec.data.leveldef.LevelDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.challenge.AttributeFixInfo;
import com.taldatec.logicserver.info.change.ChangeCardInfo;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.net.ApplicationContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Card extends BasePojo<CardBean> {

	private static final Logger logger = LoggerFactory.getLogger(Card.class);

	private int battleScore;

	public int getBattleScore() {
		return battleScore;
	}

	/**
	 * 所属玩家
	 */
	private GamePlayer owner;

	public List<AttributeFixInfo> attributeFixInfoList = new ArrayList<AttributeFixInfo>();
	/**
	 * Per-card base attribute overrides; when a type is present here, getCurAttribute returns this
	 * value instead of the template value.
	 */
	private Map<AttributeType, Integer> attrBaseValue = new EnumMap<AttributeType, Integer>(AttributeType.class);
	/**
	 * Buff ids on this card; duplicates are allowed because addBuff appends without checking.
	 */
	private List<Integer> buffList = new ArrayList<Integer>();
	/**
	 * Final attribute values, filled only through setFinalValue.
	 */
	private Map<AttributeType, Integer> finalValue = new EnumMap<AttributeType, Integer>(AttributeType.class);


	/**
	 * 获取当前卡牌的品质
	 * @return
	 */
	public QualityType getQuality() {
		return QualityType.valueOf(getBean().getQuality());
	}

	/**
	 * Builds a card over an empty bean with no owner, so owner stays null.
	 */
	public Card() {
		super(new CardBean());
	}

	public Card(CardBean bean, GamePlayer owner) {
		super(bean);
		this.owner = owner;
	}

	/**
	 * Hash depends only on the bean, which matches equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((getBean() == null) ? 0 : getBean().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match is required, so a Card and an AutoFillCard over equal beans are not
		// equal.
		if (getClass() != obj.getClass())
			return false;
		Card other = (Card) obj;
		if (getBean() == null) {
			if (other.getBean() != null)
				return false;
		} else if (!getBean().equals(other.getBean()))
			return false;
		return true;
	}

	/**
	 * 判断当前卡牌是否在战斗卡组中
	 * 
	 * @return
	 */
	public boolean isInBattle() {
		// Any positive position id counts as being in the battle team; zero or negative means not
		// placed.
		if (getBean().getPositionId() > 0)
			return true;
		return false;
	}

	/**
	 * 获取当前经验值（包括升级经验与经验储备）
	 * 
	 * @return
	 */
	public int getExpValue() {
		CharacterDefData characterDefData = CharacterDefDataManager.getInstance().getDefData(getBean().getCardRefId());
		// Total experience is the stored exp plus the template base Exp plus LevelExp for each
		// level above 1. For example, exp 50, Exp 100, LevelExp 20 and level 3 give 50 + 100 + 40
		// = 190.
		return getBean().getExp() + (characterDefData.Exp + (getBean().getLevel() - 1) * characterDefData.LevelExp);
	}

	/**
	 * 增加经验
	 * 
	 * @param addValue
	 */
	public void addExp(int addValue) {
		int levelUpExp = LevelDefDataManager.getInstance().getLevelUpExp(getBean().getLevel(), getQuality());
		// When the sum reaches the threshold for the current level and quality, the level goes up
		// and the remainder is fed back in recursively. The next call reads the threshold of the
		// new level, so one large gain can climb several levels.
		if ((addValue + getBean().getExp()) >= levelUpExp) {
			getBean().setLevel(getBean().getLevel() + 1);
			addExp(addValue - levelUpExp);
			if (isInBattle()) {
				// Fight power and the team-level task event are refreshed only for cards in the
				// battle team, once for each level gained.
				owner.roleModular.updateFightNum();
				// 卡牌升级调用stage模块任务
				owner.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.TeamLevel, 0));
			}
		} else {
			getBean().setExp(addValue + getBean().getExp());
		}
		// Set after the recursion so the bean is always flagged for saving, whichever branch ran.
		getBean().setOperatorType(OperateType.UPDATE);
	}

	/**
	 * 英雄进阶
	 * 
	 * @param selectedCards
	 *            被消耗的英雄卡牌
	 * @return 错误码（0为进阶成功）
	 */
	public int advanced(List<Integer> selectedCards) {
		// The player is looked up by the bean's role id in the global player context, not taken
		// from owner; -1 means that player is not online.
		GamePlayer gamePlayer = (GamePlayer) ApplicationContext.playerContext.roleIdPlayerPair.get(getBean().getRoleId());
		if (gamePlayer == null) {
			return -1;
		}
		// No cost row for the current advanced level, quality and template means the card cannot
		// advance further.
		AdvancedCostDefData advancedDefData = getAdvancedDefData();
		if (advancedDefData == null)
			return ErrorCodeDefData.CARD_ERROR_ADVANCED_MAX_LEVEL;
		// 消耗的金币
		FinanceBalanceInfo coinBalanceInfo = gamePlayer.financeModular.createFinanceBalance(EMoneyChangePath.CardAdvanced.getPlayType(),
					ActionType.DELETE,
				FinanceType.COIN, advancedDefData.Coin);
		/** 添加进阶检测条件 **/
		// 金币、进阶药剂、等级判断，卡牌是否满足
		int checkAdvancableResult = checkAdvancable(gamePlayer, selectedCards, coinBalanceInfo);
		// All checks happen before anything is consumed, so a failed check leaves coins, items and
		// cards untouched.
		if (checkAdvancableResult != ErrorCodeDefData.SUCCESS) {
			return checkAdvancableResult;
		}
		// 记录日志
		CardAdvanceBean cardAdvanceLog = new CardAdvanceBean();
		cardAdvanceLog.setRoleId(gamePlayer.joinGameRoleId);
		// 消耗
		AdvancedConsum(gamePlayer, selectedCards, coinBalanceInfo, cardAdvanceLog);
		getBean().setAdvancedLevel(getBean().getAdvancedLevel() + 1);
		// Records how many cards were fed in, so that decomposeCompute and reductionCompute can
		// refund them later.
		getBean().setCostAdvanceCards(getBean().getCostAdvanceCards() + selectedCards.size());
		getBean().setOperatorType(OperateType.UPDATE);
		gamePlayer.cardModular.updateCardMsg(getBean().getCardId());
		// Read after the bean update but before updateFightNum, so it is the fight power before
		// this advance. For a card not in battle, before and after are equal.
		int beforeFightNum = gamePlayer.roleModular.getFightNum();
		if (isInBattle()) {
			owner.roleModular.updateFightNum();
		}
		int afterFightNum = gamePlayer.roleModular.getFightNum();
		// Log failures are caught and only written to the error log, so the advance still reports
		// SUCCESS.
		try {
			cardAdvanceLog.setCardRefId(getBean().getCardRefId());
			cardAdvanceLog.setCardId(getBean().getCardId());
			// 进阶前战斗力
			cardAdvanceLog.setBeforeFightNum(beforeFightNum);
			// 进阶后战斗力
			cardAdvanceLog.setAfterFightNum(afterFightNum);
			LogUtil.addLog(ELogType.CardAdvance, cardAdvanceLog);
		} catch (Exception e) {
			logger.error("记录" + ELogType.CardAdvance.toString() + "错误", e);
		}
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * 检查卡牌是否满足进阶条件
	 * 
	 * @param gamePlayer
	 *            当前玩家对象
	 * @param selectedCards
	 *            选中的消耗卡牌
	 * @param coinBalanceInfo
	 *            消耗的金币
	 * @return
	 */
	public int checkAdvancable(GamePlayer gamePlayer, List<Integer> selectedCards, FinanceBalanceInfo coinBalanceInfo) {
		// 获取 角色进阶表（CARD_ADVANCED_COST）进阶数据
		AdvancedCostDefData advancedDefData = getAdvancedDefData();
		// Checks run in order: cost row, level, advanced medicine, coins, card count, duplicates,
		// then each fed card. The first failure's code is returned.
		if (advancedDefData == null)
			return ErrorCodeDefData.CARD_ERROR_ADVANCED_MAX_LEVEL;
		// 判断卡牌等级
		if (getBean().getLevel() < advancedDefData.NeedLevel) {
			return ErrorCodeDefData.CARD_ERROR_ADVANCED_LEVEL_LESS;
		}
		// 消耗进阶药剂
		if (gamePlayer.itemModular.getItemNum(EItemType.AdvancedBolus) < advancedDefData.Medicine) {
			return ErrorCodeDefData.CARD_ERROR_ADVANCED_MEDICINE_LESS;
		}
		// 金币判断
		int checkResult = BalanceModular.checkCondition(gamePlayer, coinBalanceInfo);
		// Coin affordability is delegated to BalanceModular with the DELETE coin info built by the
		// caller.
		if (checkResult != ErrorCodeDefData.SUCCESS)
			return checkResult;
		// 进阶卡牌判断
		if (selectedCards.size() != advancedDefData.Card)
			return ErrorCodeDefData.CARD_ERROR_ADVANCED_CARD_ERROR;
		// Rejects repeated ids. For example, [5, 5] with a required count of 2 passes the size
		// check, but the set holds only 1 id.
		if (new HashSet<Integer>(selectedCards).size() != selectedCards.size())
			return ErrorCodeDefData.CARD_ERROR_ADVANCED_CARD_ERROR;
		// Each fed card must exist, must not be this card, and must share this card's template id.
		for (int cardId : selectedCards) {
			Card card = gamePlayer.cardModular.getCardById(cardId);
			if (card == null || cardId == getBean().getCardId()
					|| card.getBean().getCardRefId() != getBean().getCardRefId())
				return ErrorCodeDefData.CARD_ERROR_ADVANCED_CARD_ERROR;
		}
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * 进阶消耗接口
	 * 
	 * @param gamePlayer
	 *            角色对象
	 * @param selectedCards
	 *            选中的消耗卡牌
	 * @param coinBalanceInfo
	 *            消耗的金币
	 * @param cardAdvanceLog
	 *            卡牌进阶日志对象
	 * @return
	 */
	public int AdvancedConsum(GamePlayer gamePlayer, List<Integer> selectedCards, FinanceBalanceInfo coinBalanceInfo, CardAdvanceBean cardAdvanceLog) {
		// 记录消耗的卡牌
		String costCardRefIds = "";
		String costCardIds = "";
		for (int cardId : selectedCards) {
			Card card = gamePlayer.cardModular.getCardById(cardId);
			if (card != null) {
				costCardRefIds += card.getBean().getCardRefId() + ";";
				costCardIds += card.getBean().getCardId() + ";";
			}
		}
		// 获取 角色进阶表（CARD_ADVANCED_COST）进阶数据
		AdvancedCostDefData advancedDefData = getAdvancedDefData();
		// 扣除卡牌消耗的金币
		BalanceModular.process(gamePlayer, coinBalanceInfo);
		// 删除卡牌
		gamePlayer.cardModular.deleteCard(selectedCards);
		// 消耗进阶药剂
		gamePlayer.itemModular.deleteItem(EItemType.AdvancedBolus, advancedDefData.Medicine);
		// 修改进阶成功后的卡牌记录
		CardBean cardBean = getBean();
		// These running totals are what decomposition and reduction later refund.
		cardBean.setCostAdvancedBolus(cardBean.getCostAdvancedBolus() + advancedDefData.Medicine);
		cardBean.setCostMoney(cardBean.getCostMoney() + advancedDefData.Coin);
		cardBean.setOperatorType(OperateType.UPDATE);
		// 卡牌进阶日志记录
		cardAdvanceLog.setCostMoney(advancedDefData.Coin);
		cardAdvanceLog.setCostAdvanceBolus(advancedDefData.Medicine);
		cardAdvanceLog.setCostCardRefIds(costCardRefIds);
		cardAdvanceLog.setCostCardIds(costCardIds);
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * 返回 角色进阶表（CARD_ADVANCED_COST）指定缓存对象
	 * 
	 * @return
	 */
	public AdvancedCostDefData getAdvancedDefData() {
		// The row is keyed by the current advanced level, quality and template id, so it changes
		// once advancedLevel is incremented.
		return AdvancedCostDefDataManager.getInstance().getAdvancedData(getBean().getAdvancedLevel(), getQuality(), getBean().getCardRefId());
	}

	@Override
	public CardBean clone() {
		CardBean cardBean = new CardBean();
		cardBean.setRoleId(getBean().getRoleId());
		cardBean.setCardId(getBean().getCardId());
		cardBean.setPositionId(getBean().getPositionId());
		cardBean.setLevel(getBean().getLevel());
		cardBean.setAdvancedLevel(getBean().getAdvancedLevel());
		cardBean.setQuality(getBean().getQuality());
		cardBean.setExp(getBean().getExp());
		cardBean.setCardRefId(getBean().getCardRefId());
		cardBean.setEffectEndTime(getBean().getEffectEndTime());
		cardBean.setEffectEndTime(getBean().getEffectEndTime());
		cardBean.setAddProp(getBean().getAddProp());
		return cardBean;
	}

	/**
	 * 品質是否符合英雄位置
	 *
	 */
	public boolean fitBattlePosition(int positionId) {
		// A card fits only when its quality value is at least Purple's; positionId is not
		// consulted.
		if (getQuality().getValue() < QualityType.Purple.getValue())
			return false;
		return true;
	};

	/**
	 * 获取卡牌分解获取的经验卡
	 */
	public void computeExpCard(DropGroup dropGroup) {
		// 获取卡牌的总经验值
		CardBean cardBean = getBean();
		// Total experience is the current exp plus the level table's value for this level and
		// quality, minus ConstantDefData.RATIO. A result of zero or less yields no drops.
		int curCardTotalExp = cardBean.getExp()
				+ LevelDefDataManager.getInstance().getCardExpValue(cardBean.getLevel(),
						QualityType.valueOf(getBean().getQuality()));
		curCardTotalExp -= ConstantDefData.RATIO; // 1级卡牌需要升级经验
		if (curCardTotalExp <= 0) {
			return;
		}
		int orangeX = CharacterDefDataManager.getInstance()
				.getDefData(ConstantDefData.ORANGE_EXP_CARD_ID).Exp;
		int purpleY = CharacterDefDataManager.getInstance()
				.getDefData(ConstantDefData.PURPLE_EXP_CARD_ID).Exp;
		int blueZ = CharacterDefDataManager.getInstance()
				.getDefData(ConstantDefData.BLUE_EXP_CARD_ID).Exp;

		// 经验卡盒子
		int orangeBoxNum = curCardTotalExp / (5 * orangeX);
		if (orangeBoxNum > 0) {
			dropGroup.addDropGoods(new ChangeInfo(EDropType.Item, ConstantDefData.ORANGE_EXP_CARD_BOX_ID, orangeBoxNum));
		}

		// 1、通过橙色经验卡数量
		int orangeNum = ((curCardTotalExp % (5 * orangeX)) / orangeX);
		if (orangeNum > 0) {
			dropGroup.addDropGoods(new ChangeCardInfo(EDropType.Role, ConstantDefData.ORANGE_EXP_CARD_ID, 1, orangeNum));
		}
		// 2、通过紫色经验卡数量
		int purpleNum = (((curCardTotalExp % (5 * orangeX)) % orangeX) / purpleY);
		if (purpleNum > 0) {
			dropGroup.addDropGoods(new ChangeCardInfo(EDropType.Role, ConstantDefData.PURPLE_EXP_CARD_ID, 1, purpleNum));
		}

		// 3、通过蓝色经验卡数量
		int blueNum = ((((curCardTotalExp % (5 * orangeX)) % orangeX) % purpleY) / blueZ);
		if (blueNum > 0) {
			dropGroup.addDropGoods(new ChangeCardInfo(EDropType.Role, ConstantDefData.BLUE_EXP_CARD_ID, 1, blueNum));
		}
	}

	/**
	 * 卡牌的分解计算
	 * 
	 * @param decomposeDropGroup
	 */
	public void decomposeCompute(DropGroup decomposeDropGroup) {
		// 卡牌分解回收金币、进阶药剂、培养药剂和卡牌本身的价值
		CardBean cardBean = getBean();
		// 英雄卡牌Id
		int refCardId = cardBean.getCardRefId();
		// Without template data nothing is added, not even the coin refund.
		CharacterDefData characterDefData = CharacterDefDataManager.getInstance().getDefData(refCardId);
		if (characterDefData == null)
			return;
		// 精元
		int costCards = cardBean.getCostAdvanceCards(); // 进阶喂养的英雄卡牌数量
		// Jing yuan counts the card itself plus every card fed into it. For example, 2 fed cards
		// and JingYuan 10 give (1 + 2) * 10 = 30.
		int addJingYuan = (1 + costCards) * characterDefData.JingYuan;
		if (addJingYuan > 0)
			decomposeDropGroup.addDropGoods(new ChangeInfo(EDropType.JingYuan, -1, addJingYuan));
		// 金币不折
		int totalCostMoney = characterDefData.Price + cardBean.getCostMoney();
		if (totalCostMoney > 0)
			decomposeDropGroup.addDropGoods(new ChangeInfo(EDropType.Coin, -1, totalCostMoney));
		// 进阶药剂不折
		int advancedBolusId = ItemDefDataManager.getInstance().getItemDefId(EItemType.AdvancedBolus);
		int totalCostAdvancedBolus = cardBean.getCostAdvancedBolus();
		if (totalCostAdvancedBolus > 0)
			decomposeDropGroup.addDropGoods(new ChangeInfo(EDropType.Item, advancedBolusId, totalCostAdvancedBolus));
		// 培养药剂
		int fostBolusId = ItemDefDataManager.getInstance().getItemDefId(EItemType.FostBolus);
		int totalCostFostBolus = cardBean.getCostFostBolus();
		if (totalCostFostBolus > 0)
			decomposeDropGroup.addDropGoods(new ChangeInfo(EDropType.Item, fostBolusId, totalCostFostBolus));
	}

	/**
	 * 卡牌的还原计算
	 * 
	 * @param reductionDrop
	 */
	public void reductionCompute(DropGroup reductionDrop) {
		// 卡牌还原回收金币、进阶药剂、培养药剂和进阶消耗的卡牌
		CardBean cardBean = getBean();
		// 英雄卡牌Id
		int refCardId = cardBean.getCardRefId();
		// 退回进阶消耗的卡牌
		int totalCostAdvanceCards = cardBean.getCostAdvanceCards(); // 进阶喂养的英雄卡牌数量
		// Adds one separate single-card drop per fed card, each with this card's template id,
		// rather than one entry with a count.
		for(int i=0;i<totalCostAdvanceCards;i++){
			// 生成新卡牌
			reductionDrop.addDropGoods(new ChangeCardInfo(EDropType.Role, refCardId,1, 1));
		}
		// 金币不折
		int totalCostMoney = cardBean.getCostMoney();
		if (totalCostMoney > 0)
			reductionDrop.addDropGoods(new ChangeInfo(EDropType.Coin, -1, totalCostMoney));
		// 进阶药剂不折
		int advancedBolusId = ItemDefDataManager.getInstance().getItemDefId(EItemType.AdvancedBolus);
		int totalCostAdvancedBolus = cardBean.getCostAdvancedBolus();
		if (totalCostAdvancedBolus > 0)
			reductionDrop.addDropGoods(new ChangeInfo(EDropType.Item, advancedBolusId, totalCostAdvancedBolus));
		// 培养药剂
		int fostBolusId = ItemDefDataManager.getInstance().getItemDefId(EItemType.FostBolus);
		int totalCostFostBolus = cardBean.getCostFostBolus();
		if (totalCostFostBolus > 0)
			reductionDrop.addDropGoods(new ChangeInfo(EDropType.Item, fostBolusId, totalCostFostBolus));
	}
	
	/**
	 * 获取固定值
	 */
	public Map<AttributeType, Integer> getAttrBaseValue() {
		// Returns the live map, so changes by callers affect this card directly.
		return attrBaseValue;
	}

	/**
	 * 修改固定值
	 */
	public void changeAttrBaseValue(AttributeType type, int value) {
		// The current value comes from the override if one exists, otherwise from the template.
		// For example, a template value of 100 changed by +20 stores 120.
		Integer nowValue = getCurAttribute(type);
		nowValue += value;
		attrBaseValue.put(type, nowValue);
	}
	
	/**
	 * 设置固定值
	 */
	public void initAttrBaseValue(AttributeType type, int value) {
		// A zero value stores the current value (override or template) instead of zero, so zero
		// can never be set as an override here.
		if(value != 0){
			attrBaseValue.put(type, value);
		}else{
			attrBaseValue.put(type, this.getCurAttribute(type));
		}
	}

	/**
	 * 获取自己带的Buff
	 */
	public List<Integer> getBuffList() {
		return buffList;
	}

	/**
	 * 增加Buff
	 */
	public void addBuff(Integer... buffIds) {
		// Appends in the given order and keeps duplicates.
		buffList.addAll(Arrays.asList(buffIds));
	}

	/**
	 * 移除Buff
	 */
	public void deleteBuff(Integer... buffIds) {
		// removeAll drops every occurrence of each given id, not just one.
		buffList.removeAll(Arrays.asList(buffIds));

	}

	/**
	 * 获取卡牌的属性信息
	 * 
	 * @param type
	 * @return
	 */
	public int getCurAttribute(AttributeType type) {
		try {
			if (this.getAttrBaseValue().get(type) != null) {
				return this.getAttrBaseValue().get(type);
			}
			CharacterDefData data = CharacterDefDataManager.getInstance().getDefData(this.getBean().getCardRefId());
			if (data == null) {
				return 0;
			}
			// DefaultHp has no template value of its own and is answered with MaxHp.
			if (type == AttributeType.DefaultHp) {
				type = AttributeType.MaxHp;
				return getCurAttribute(type);
			}
			// Reads the public CharacterDefData field named exactly like the enum constant. A
			// missing field or a non-Integer value goes to the catch, which logs it and returns 0.
			Object o = CharacterDefData.class.getField(type.toString()).get(data);
			Integer value = (Integer) o;
			if (value == null) {
				return 0;
			}
			return value;
		} catch (Exception e) {
			logger.error("获取当前属性值出现异常：" + type, e);
		}
		return 0;
	}

	/**
	 * 获取最终的属性值
	 * 
	 * @return
	 */
	public Map<AttributeType, Integer> getFinalValue() {
		// Returns the live map; values are written through setFinalValue.
		return this.finalValue;
	}

	/**
	 * 设置最终属性值
	 * 
	 * @param attributeType
	 * @param value
	 */
	public void setFinalValue(AttributeType attributeType, int value) {
		this.finalValue.put(attributeType, value);
	}
}
