/*
 * Wraps the persisted OutfitBean of one equipment piece owned by a GamePlayer and carries out its
 * strengthening, refining and breakdown on decomposition. strengthen runs up to the requested
 * number of rounds. Each round prices coins from the current level, checks the level cap and the
 * balance, deducts, rolls a random value against tiered crit thresholds, then refreshes fight
 * power, logs and re-prices the next round. refine turns refine stones into experience through
 * refineCost and the recursive addRefineExp, deletes the stones used, fires task events and logs.
 * decomposeCompute converts the accumulated refine experience back into stones and refunds
 * recorded strengthen coin.
 */
package com.taldatec.logicserver.modular.outfit;

import com.google.protobuf.GeneratedMessage;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EMoneyChangePath;
import com.taldatec.dao.sql.log.outfitrefine.OutfitRefineBean;
import com.taldatec.dao.sql.log.outfitstrengthen.OutfitStrengthenBean;
import com.taldatec.dao.sql.logic.outfit.OutfitBean;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.EItemType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.EVipType;
import com.taldatec.data.enumflag.EquipType;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.equipdef.EquipDefData;
import com.taldatec.data.equipdef.EquipDefDataManager;
import com.taldatec.data.equiprefinecostdef.EquipRefineCostDefDataManager;
import com.taldatec.data.equipstrengthencostdef.EquipStrengthenCostDefDataManager;
import com.taldatec.data.equipstrengthendef.EquipStrengthenDefData;
import com.taldatec.data.equipstrengthendef.EquipStrengthenDefDataManager;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.itemdef.ItemDefDataManager;
import com.taldatec.data.vipdef.VipDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.util.GameUtil;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.protocol.C2S_Protocol;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//装备类
public class Outfit extends BasePojo<OutfitBean> {
	private static final Logger logger = LoggerFactory.getLogger(Outfit.class);
	/**
	 * Player used by addStrengthenLevel and addRefineExp for fight-number updates and task events;
	 * only the two-argument constructor sets it, so an equipped outfit built with the no-argument
	 * constructor would fail in those helpers.
	 */
	private GamePlayer owner;

	/**
	 * Builds an outfit over an empty bean with no owner.
	 */
	public Outfit() {
		super(new OutfitBean());
	}

	public Outfit(OutfitBean outfitBean, GamePlayer player) {
		super(outfitBean);
		owner = player;
	}

	// 是否被穿戴
	public boolean isEquiped() {
		// Any card id of zero or more counts as worn; a negative id means the outfit is not on a
		// card.
		if (getBean().getEquipCardId() >= 0)
			return true;
		return false;
	}

	// 装备强化
	public OutfitStrengthenResult strengthen(GeneratedMessage message, GamePlayer player) {
		// The cast sits before the try block, so a message of another type throws
		// ClassCastException to the caller instead of producing OUTFIT_ERROR.
		C2S_Protocol.OutfitStrengthen strengthenMessage = (C2S_Protocol.OutfitStrengthen) message;

		OutfitStrengthenResult result;

		try {

			// 保存原等级
			int beforeStrengthenLevel = getBean().getStrengthenLevel();

			// 强化消耗的金币
			int strengthenMoneyCost = EquipStrengthenCostDefDataManager.getInstance().getEquipStrengthenCostMoney(getBean().getStrengthenLevel(),
					getQuality(), getEquipType()); // 消耗金币

			// 创建余额对象
			FinanceBalanceInfo coinBalanceInfo = null;
			// A cost of zero or less leaves coinBalanceInfo null, which canStrengthen treats as
			// not allowed.
			if (strengthenMoneyCost > 0) {
				coinBalanceInfo = player.financeModular.createFinanceBalance(EMoneyChangePath.OutfitStrengthen.getPlayType(), ActionType.DELETE,
						FinanceType.COIN, strengthenMoneyCost);
			}

			// 判断
			int canStrengthen = canStrengthen(player, coinBalanceInfo);
			// The result keeps the check code and then collects each round's crit or failure;
			// later rounds that stop early still return SUCCESS with the rounds done so far.
			result = new OutfitStrengthenResult(canStrengthen);
			if (canStrengthen != ErrorCodeDefData.SUCCESS) {
				return result;
			}

			// 获取强化配置
			EquipStrengthenDefData equipStrengthenDefData = EquipStrengthenDefDataManager.getInstance()
					.getEquipStrengthenDefData(getQuality());

			// The first round reuses the balance priced above; every later round uses the one
			// re-priced at the end of the previous round.
			for (int i=1;i<=strengthenMessage.getTimes();i++){
				// 保存原总战力
				int beforeFightNum = player.roleModular.getFightNum();

				// 扣除消耗
				BalanceModular.process(player, coinBalanceInfo);
				// 增加强化消耗金币
				getBean().setCostMoney(getBean().getCostMoney() + Math.abs(coinBalanceInfo.getValue()));
				getBean().setOperatorType(OperateType.UPDATE);

				 // 计算强化结果 万分比
				int randomResult = GameUtil.randomInt(10000);

				// Thresholds are checked from the biggest crit down, so the first one the roll
				// falls below wins; for example with Crit5 at 100 and Crit4 at 300, a roll of 250
				// gives +4 and a roll of 50 gives +5.
				if (randomResult < equipStrengthenDefData.Crit5) { // 5暴等级
					// 强化等级提升
					addStrengthenLevel(5);
					result.crit(5);

				} else if (randomResult < equipStrengthenDefData.Crit4) { // 4暴等级
					addStrengthenLevel(4);
					result.crit(4);

				} else if (randomResult < VipDefDataManager.getInstance().getVipDataValue(
						EVipType.EquipStrengthenCrit3, equipStrengthenDefData.Crit3, player).intValue()) { // 3暴等级
					addStrengthenLevel(3);
					result.crit(3);

				} else if (randomResult < VipDefDataManager.getInstance().getVipDataValue(
						EVipType.EquipStrengthenCrit2, equipStrengthenDefData.Crit2, player).intValue()) { // 2暴等级
					addStrengthenLevel(2);
					result.crit(2);

				} else if (randomResult < equipStrengthenDefData.Normal) { // 普通强化

					addStrengthenLevel(1);
					result.success();

				} else { // 强化失败
					// A failed round has already charged coins but leaves the level unchanged.
					result.faile();
				}

				// 更新战斗力
				int cardId = getBean().getEquipCardId();
				Card equipCard = player.cardModular.getCardById(cardId);
				// Fight power is recomputed only when the wearing card is in battle;
				// addStrengthenLevel has already recomputed it for any worn outfit.
				if (equipCard != null && equipCard.isInBattle()) {
					player.roleModular.updateFightNum();
				}

				// 保存现总战力
				int afterFightNum = player.roleModular.getFightNum();

				// 获取强化后等级
				int afterStrengthenLevel = getBean().getStrengthenLevel();

				// 记录日志
				try {

					// Logging has its own catch so that a log failure does not abort the loop or
					// undo a round already charged.
					OutfitStrengthenBean outfitStrengthenLog = new OutfitStrengthenBean();

					outfitStrengthenLog.setRoleId(player.joinGameRoleId);
					// 消耗金币
					outfitStrengthenLog.setCostMoney(strengthenMoneyCost);

					// 装备卡牌
					if (equipCard != null) {
						outfitStrengthenLog.setEquipCardRefId(equipCard.getBean().getCardRefId());
						outfitStrengthenLog.setEquipCardId(equipCard.getBean().getCardId());
					}

					// 装备信息
					outfitStrengthenLog.setOutfitRefId(getBean().getOutfitRefId());
					outfitStrengthenLog.setOutfitId(getBean().getOutfitId());

					// 战力变化
					outfitStrengthenLog.setBeforeFightNum(beforeFightNum);
					outfitStrengthenLog.setAfterFightNum(afterFightNum);

					// Strengthen experience is never changed by this method, so the logged value
					// is whatever the bean already held.
					outfitStrengthenLog.setCurStrengthenExp(getBean().getStrengthenExp());
					outfitStrengthenLog.setBeforeLevel(beforeStrengthenLevel);
					outfitStrengthenLog.setAfterLevel(afterStrengthenLevel);

					LogUtil.addLog(ELogType.OutfitStrengthen, outfitStrengthenLog);
				} catch (Exception e) {
					logger.error("记录" + ELogType.OutfitStrengthen.toString() + "错误", e);
				}

				// Re-pricing from the level just reached means each round costs what its starting
				// level costs, e.g. a +3 crit makes the next round use the price three levels
				// higher.
				strengthenMoneyCost = EquipStrengthenCostDefDataManager.getInstance().getEquipStrengthenCostMoney(getBean().getStrengthenLevel(),
						getQuality(), getEquipType()); // 消耗金币
				if (strengthenMoneyCost > 0) {
					coinBalanceInfo = player.financeModular.createFinanceBalance(EMoneyChangePath.OutfitStrengthen.getPlayType(), ActionType.DELETE,
							FinanceType.COIN, strengthenMoneyCost);
				} else {
					coinBalanceInfo = null;
				}
				// 强化后检测是否能继续
				if(canStrengthen(player, coinBalanceInfo) != ErrorCodeDefData.SUCCESS){
					return result;
				}
			}
			return result;

		} catch (Exception e) {
			logger.error("装备强化出现异常：", e);
			result = new OutfitStrengthenResult(ErrorCodeDefData.OUTFIT_ERROR);
		}
		return result;
	}

	/**
	 * The cap is twice the role level; a role at level 30 allows strengthening while the outfit is
	 * below 60.
	 */
	private int canStrengthen(GamePlayer player, FinanceBalanceInfo coinBalanceInfo) {

		// 强化条件
		int maxStrengthenLevel = player.roleModular.getLevel() * 2;
		if (getBean().getStrengthenLevel() >= maxStrengthenLevel) {
			return ErrorCodeDefData.OUTFIT_ERROR_STRENGTHRN_LEVEL_MAX;
		}

		// A missing balance, meaning no positive cost is configured for the current level, is
		// reported with the same level-max code.
		if(coinBalanceInfo == null)
			return ErrorCodeDefData.OUTFIT_ERROR_STRENGTHRN_LEVEL_MAX;

		// 条件检测
		return BalanceModular.checkCondition(player, coinBalanceInfo);
	}

	/**
	 * Adds the level change, clamps at zero, then refreshes fight power and task progress when
	 * worn.
	 */
	private void addStrengthenLevel(int changeStrengthenLevel){
		
		getBean().setStrengthenLevel(getBean().getStrengthenLevel() + changeStrengthenLevel);
		if (getBean().getStrengthenLevel() < 0) {
			getBean().setStrengthenLevel(0);
		}

		if (isEquiped()) {
			owner.roleModular.updateFightNum();
			// 通知任务事件
			owner.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.TeamOutfitStrengthLevel, 0));
		}

		getBean().setOperatorType(OperateType.UPDATE);
	}

	// 装备精练
	public int refine(GeneratedMessage message, GamePlayer player) {
		// Experience and level are captured before any change so the log can show the delta.
		try {

			// 保存原等级
			int beforeRefineLevel = getBean().getRefineLevel();
			int beforeExp = getBean().getRefineExp();

			// 精练消息解析
			C2S_Protocol.OutfitRefine refineMessage = (C2S_Protocol.OutfitRefine) message;

			// 精练石id
			int itemRefId = refineMessage.getItemDefID();

			// 所用数量
			int counts = refineMessage.getCount();

			// 检测是否是精练石
			if (!ItemDefDataManager.getInstance().checkItemType(itemRefId, EItemType.RefineStone))
				return ErrorCodeDefData.OUTFIT_ERROR;

			// 是否达到最大等级
			int costExp = EquipRefineCostDefDataManager.getInstance().getEquipRefineCostExp(getBean().getRefineLevel() + 1, getQuality(),
					getEquipType());
			// A negative cost for the next level means no configuration exists there, which is
			// treated as already at maximum refine level.
			if (costExp < 0) {
				return ErrorCodeDefData.OUTFIT_ERROR_REFINE_MAX;
			}

			// 检测是否有足够的材料
			int bagCount = player.itemModular.getItemNum(itemRefId);
			// Only a bag with at least one stone passes; the requested count is capped to the bag
			// count below.
			if (bagCount <= 0) {
				return ErrorCodeDefData.OUTFIT_ERROR_REFINE_ITEM_LESS;
			}

			// 保存原总战力
			int beforeFightNum = player.roleModular.getFightNum();

			// 精练消耗
			int costNum = refineCost(itemRefId, counts>bagCount?bagCount:counts);

			// 扣除背包精练石
			if (costNum > 0) {
				// Only stones actually turned into experience are removed, and the update message
				// is sent only when at least one was.
				player.itemModular.deleteItem(itemRefId, costNum);
				player.outfitModular.sendOutfitUpdateMsg(getBean().getOutfitId());
			}

			// 保存现等级
			int afterRefineLevel = getBean().getRefineLevel();

			// 任务监听
			player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.OutfitRefine, 1));

			// 查看装备的卡牌是否出战
			Card card = player.cardModular.getCardById(getBean().getEquipCardId());
			if (card != null && card.isInBattle()) {
				//我的队伍中我的可出战队伍中任意卡的某个部位的任意装备精炼等级
				player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.TeamOutfitRefineLevel, 0));
				
				//我的队伍中我的可出战队伍中任意卡的任意装备的精炼等级
				player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.TeamOutfitTopRefineLevel, 0));
				
				// 如果是饰品
				if (this instanceof Accessory) {
					
					// 饰品精炼等级
					// 我的队伍中我的可出战队伍中任意卡的某个部位的饰品的精炼等级
					player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.TeamAccessoryRefineLevel, 0));

					// 饰品精炼等级
					// 我的队伍中我的可出战队伍中任意卡的任意饰品的精炼等级
					player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.TeamAccessoryTopRefineLevel, 0));
				}
			}


			// 更新战斗力
			int cardId = getBean().getEquipCardId();
			Card equipCard = player.cardModular.getCardById(cardId);
			if (equipCard != null && equipCard.isInBattle()) {
				player.roleModular.updateFightNum();
			}

			// 保存现总战力
			int afterFightNum = player.roleModular.getFightNum();

			// 记录日志
			try {
				OutfitRefineBean outfitRefineLog = new OutfitRefineBean();

				outfitRefineLog.setRoleId(player.joinGameRoleId);

				// 消耗的精练石
				outfitRefineLog.setCostRefineStone(costNum);

				// 装备卡牌Id
				outfitRefineLog.setEquipCardRefId(getBean().getOutfitRefId());

				// 装备卡牌
				if (equipCard != null) {
					outfitRefineLog.setEquipCardRefId(equipCard.getBean().getCardRefId());
					outfitRefineLog.setEquipCardId(equipCard.getBean().getCardId());
				}

				// 装备信息
				outfitRefineLog.setOutfitRefId(getBean().getOutfitRefId());
				outfitRefineLog.setOutfitId(getBean().getOutfitId());

				outfitRefineLog.setCurExp(getBean().getRefineExp());
				// The gain is current minus starting experience within the level, so experience
				// consumed by level-ups is not part of this figure.
				outfitRefineLog.setAddExp(getBean().getRefineExp() - beforeExp);
				// 设置等级
				outfitRefineLog.setBeforeLevel(beforeRefineLevel);
				outfitRefineLog.setAfterLevel(afterRefineLevel);

				// 战力变化
				outfitRefineLog.setBeforeFightNum(beforeFightNum);
				outfitRefineLog.setAfterFightNum(afterFightNum);

				LogUtil.addLog(ELogType.OutfitRefine, outfitRefineLog);
			} catch (Exception e) {
				logger.error("记录" + ELogType.OutfitRefine.toString() + "错误", e);
			}

		} catch (Exception e) {
			logger.error("装备精练出现异常：", e);
			return ErrorCodeDefData.OUTFIT_ERROR;
		}

		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * Feeds one stone's experience (the item's Var1) per iteration and returns how many stones
	 * were used, stopping as soon as the current level has no cost configured; a count of zero or
	 * less returns that count without adding anything.
	 */
	private int refineCost(int itemRefId, int counts) {

		for (int i = 0; i < counts; i++) {
			int levelUpExp = EquipRefineCostDefDataManager.getInstance().getEquipRefineCostExp(getBean().getRefineLevel(), getQuality(),
					getEquipType());
			if (levelUpExp < 0) {
				return i;
			}

			// 增加精练经验
			addRefineExp(ItemDefDataManager.getInstance().getDefData(itemRefId).Var1);
		}

		return counts;
	}

	/**
	 * Recursively spends experience across levels. With 80 stored, 50 added and 100 needed, the
	 * level rises and the call recurses with -50, so the stored experience becomes 80 - 50 = 30,
	 * the carried remainder. Another level-up follows if that remainder still meets the next
	 * level's cost.
	 */
	private void addRefineExp(int addValue) {
		int levelUpExp = EquipRefineCostDefDataManager.getInstance().getEquipRefineCostExp(getBean().getRefineLevel(), getQuality(),
				getEquipType());
		if (levelUpExp >= 0 && addValue + getBean().getRefineExp() >= levelUpExp) {

			// 精炼等级提升
			getBean().setRefineLevel(getBean().getRefineLevel() + 1);

			// 递归加精练经验
			addRefineExp(addValue - levelUpExp);

			if (isEquiped()) {
				owner.roleModular.updateFightNum();
			}

		} else {
			// 增加精炼经验
			getBean().setRefineExp(addValue + getBean().getRefineExp());
		}
		getBean().setOperatorType(OperateType.UPDATE);
	}

	/**
	 * Both lookups read the equipment definition keyed by outfitRefId; they feed the strengthen
	 * and refine cost tables.
	 */
	public EquipType getEquipType() {
		return EquipDefDataManager.getInstance().getEquipType(getBean().getOutfitRefId());
	}

	public QualityType getQuality() {
		return EquipDefDataManager.getInstance().getDefData(getBean().getOutfitRefId()).Quality;
	}

	@Override
	public OutfitBean clone() {
		OutfitBean outfitBean = new OutfitBean();
		outfitBean.setRoleId(getBean().getRoleId());
		outfitBean.setOutfitId(getBean().getOutfitId());
		outfitBean.setEquipCardId(getBean().getEquipCardId());
		outfitBean.setStrengthenLevel(getBean().getStrengthenLevel());
		outfitBean.setStrengthenExp(getBean().getStrengthenExp());
		outfitBean.setOutfitRefId(getBean().getOutfitRefId());
		outfitBean.setEffectTime(getBean().getEffectTime());
		outfitBean.setEffectEndTime(getBean().getEffectEndTime());
		outfitBean.setAddProp(getBean().getAddProp());
		outfitBean.setRefineLevel(getBean().getRefineLevel());
		outfitBean.setRefineExp(getBean().getRefineExp());
		return outfitBean;
	}

	/**
	 * Adds to the drop group the refine stones matching all refine experience, plus the recorded
	 * strengthen coin.
	 */
	public void decomposeCompute(DropGroup decomposeDropGroup) {

		OutfitBean outfitBean = getBean();
		int refOutfitId = outfitBean.getOutfitRefId();
		EquipDefData equipDefData = EquipDefDataManager.getInstance().getDefData(refOutfitId);
		
		//精炼材料
		int refineLevel = outfitBean.getRefineLevel();
		// Quality and type are read from the bean here, whereas the other methods derive them from
		// the equipment definition.
		QualityType qualityType = outfitBean.getQuality();
		EquipType equipType = outfitBean.getEquipType();
		
		// Total experience is the cumulative cost up to the current level plus the experience
		// stored inside it.
		int refineTotalExp = EquipRefineCostDefDataManager.getInstance().getLevelTotalExp(refineLevel, qualityType, equipType) + outfitBean.getRefineExp();
		if(refineTotalExp > 0){
			int orangeX = ItemDefDataManager.getInstance().getDataMap().get(ConstantDefData.ORANGE_REFINE_STONE_ID).Var1;//橙色精炼石经验
			int purpleY = ItemDefDataManager.getInstance().getDataMap().get(ConstantDefData.PURPLE_REFINE_STONE_ID).Var1;//紫色精炼石经验
			int blueZ = ItemDefDataManager.getInstance().getDataMap().get(ConstantDefData.BLUE_REFINE_STONE_ID).Var1;//蓝色精炼石经验
			int greenP = ItemDefDataManager.getInstance().getDataMap().get(ConstantDefData.GREEN_REFINE_STONE_ID).Var1;//绿色精炼石经验
			//橙色精炼石个数
			int orangeNum = refineTotalExp / orangeX;
			if (orangeNum > 0) {
				decomposeDropGroup.addDropGoods(new ChangeInfo(EDropType.Item, ConstantDefData.ORANGE_REFINE_STONE_ID, orangeNum));
			}
			//紫色精炼石个数
			int purpleNum = (refineTotalExp % orangeX) / purpleY;
			if (purpleNum > 0) {
				decomposeDropGroup.addDropGoods(new ChangeInfo(EDropType.Item, ConstantDefData.PURPLE_REFINE_STONE_ID, purpleNum));
			}
			//蓝色精炼石个数
			int blueNum = ((refineTotalExp % orangeX) % purpleY) / blueZ;
			if (blueNum > 0) {
				decomposeDropGroup.addDropGoods(new ChangeInfo(EDropType.Item, ConstantDefData.BLUE_REFINE_STONE_ID, blueNum));
			}
			//绿色精炼石个数
			int greenNum = (((refineTotalExp % orangeX) % purpleY) % blueZ) / greenP;
			if (greenNum > 0) {
				decomposeDropGroup.addDropGoods(new ChangeInfo(EDropType.Item, ConstantDefData.GREEN_REFINE_STONE_ID, greenNum));
			}
		}
		
		//强化材料返回金币
		int totalCostMoney = outfitBean.getCostMoney();
		if(totalCostMoney > 0){
			// Coins use a ref id of -1 and refund the full amount charged by all strengthen
			// rounds.
			decomposeDropGroup.addDropGoods(new ChangeInfo(EDropType.Coin, -1, totalCostMoney));
		}
	}
}
