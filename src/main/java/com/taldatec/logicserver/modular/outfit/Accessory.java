/*
 * Implements accessory strengthening and refining on top of Outfit, plus the reward split used
 * when an accessory is recycled. Strengthening validates the chosen material accessories and trims
 * them so the simulated level stays within the role level. It then charges coins equal to the exp
 * gained, deletes the materials and applies the exp, carrying any overflow across level-ups.
 * Refining instead consumes coins, refine stones and the configured number of identical untouched
 * accessories picked from the bag, then raises the refine level by one. Both paths recompute the
 * fight number only when the wearing card is in battle, write an operation log and push an outfit
 * update message.
 */
package com.taldatec.logicserver.modular.outfit;

import com.google.protobuf.GeneratedMessage;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EMoneyChangePath;
import com.taldatec.dao.sql.log.accessoryrefine.AccessoryRefineBean;
import com.taldatec.dao.sql.log.accessorystrengthen.AccessoryStrengthenBean;
import com.taldatec.dao.sql.logic.outfit.OutfitBean;
import com.taldatec.data.accessoryrefineCostdef.AccessoryRefineCostDefData;
import com.taldatec.data.accessoryrefineCostdef.AccessoryRefineCostDefDataManager;
import com.taldatec.data.accessorystrengthcostdef.AccessoryStrengthCostDefData;
import com.taldatec.data.accessorystrengthcostdef.AccessoryStrengthCostDefDataManager;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.EItemType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.equipdef.EquipDefDataManager;
import com.taldatec.data.errorcode.ErrorCodeDefData;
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
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.protocol.C2S_Protocol;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Accessory extends Outfit
{
	/** 日志记录 */
	private static final Logger logger = LoggerFactory.getLogger(Accessory.class);
	public Accessory(OutfitBean accessoryBean, GamePlayer player)
	{
		super(accessoryBean, player);
	}
	
	/**
	 * 使用材料饰品强化饰品
	 * @param player 
	 * 
	 * @param message C2S_Protocol.AccessoryStrength
	 * @return 错误码
	 */
	@Override
	public OutfitStrengthenResult strengthen(GeneratedMessage message, GamePlayer player)
	{
		// The cast sits outside the try, so a message of another type throws to the caller instead
		// of returning an error code.
		C2S_Protocol.AccessoryStrength accessoryStrength = (C2S_Protocol.AccessoryStrength)message;
		try
		{
			// Captured before any change so the log can show the level before and after.
			int beforeLevel = getBean().getStrengthenLevel();
			int canStrengthen = canStrengthen(player, accessoryStrength.getCostEquipIdList());
			if (canStrengthen != ErrorCodeDefData.SUCCESS)
			{
				return new OutfitStrengthenResult(canStrengthen);
			}
			
			// The coin cost, the log and the deletion further down all use the trimmed material
			// list; materials trimmed off stay in the bag.
			List<Integer> costEquipIdList = filterDeleteAccessorys(player, new ArrayList<Integer>(accessoryStrength.getCostEquipIdList()));
			// Zero when trimming removed every material or none were sent, which is rejected
			// before any coin is charged.
			int strengthenExpValue = getStrengthenExpValue(player, costEquipIdList);
			if (strengthenExpValue <= 0)
			{
				return new OutfitStrengthenResult(ErrorCodeDefData.OUTFIT_ERROR_COST_ACCESSORY_ERROR);
			}
			// checkAndProcess checks and deducts in one call; the coin price is one per exp point,
			// e.g. three materials worth 50 exp each cost 150 coins.
			int result = BalanceModular.checkAndProcess(player, player.financeModular.createFinanceBalance(EMoneyChangePath.AccessoryStrengthen.getPlayType(), 
					ActionType.DELETE, FinanceType.COIN, strengthenExpValue));
			if (result != ErrorCodeDefData.SUCCESS)
			{
				return new OutfitStrengthenResult(result);
			}
			
			OutfitBean outfitBean = getBean();
			// costMoney accumulates every coin spent on this accessory and is refunded in full by
			// reductionCompute.
			outfitBean.setCostMoney(outfitBean.getCostMoney() + strengthenExpValue);
			outfitBean.setOperatorType(OperateType.UPDATE);
			
			String costAccessoryIds = "";
			String costAccessoryRefIds = "";
			// Ref ids are looked up before deleteOutfits runs, while the material outfits are
			// still reachable through getOutfit.
			for (int costId : costEquipIdList)
			{
				costAccessoryIds = costAccessoryIds + costId + ";";
				Outfit outfit = player.outfitModular.getOutfit(costId);
				if (outfit != null)
				{
					costAccessoryRefIds = costAccessoryRefIds + outfit.getBean().getOutfitRefId()+ ";";
				}
			}
			
			if(!player.outfitModular.deleteOutfits(costEquipIdList))
			{
				return new OutfitStrengthenResult(ErrorCodeDefData.OUTFIT_ERROR_COST_ACCESSORY_ERROR);
			}

	        // Exp is applied only after the materials were deleted successfully.
	        addStrengthenExp(this, strengthenExpValue);
	        int afterLevel = getBean().getStrengthenLevel();
	        AccessoryStrengthenBean accessoryStrengthenLog = new AccessoryStrengthenBean();
	        // Read before updateFightNum; when no card wears this accessory or the card is not in
	        // battle, the before and after numbers are equal.
	        int beforeFightNum = player.roleModular.getFightNum();
	        int cardId = this.getBean().getEquipCardId();
	        Card equipCard = player.cardModular.getCardById(cardId);
	        if (equipCard != null && equipCard.isInBattle())
	        {
	        	player.roleModular.updateFightNum();
	            accessoryStrengthenLog.setEquipCardId(equipCard.getBean().getCardId());
	            accessoryStrengthenLog.setEquipCardRefId(equipCard.getBean().getCardRefId());
	        }
	        int afterFightNum = player.roleModular.getFightNum();
			// Separate try so a logging failure does not turn a completed strengthen into an error
			// result.
			try {
				accessoryStrengthenLog.setRoleId(player.joinGameRoleId);
				accessoryStrengthenLog.setCostAccessoryIds(costAccessoryIds);
				accessoryStrengthenLog.setCostAccessoryRefIds(costAccessoryRefIds);
				accessoryStrengthenLog.setCostMoney(strengthenExpValue);
				accessoryStrengthenLog.setCurExp(getBean().getStrengthenExp());
				accessoryStrengthenLog.setAddExp(strengthenExpValue);
				accessoryStrengthenLog.setBeforeLevel(beforeLevel);
				accessoryStrengthenLog.setAfterLevel(afterLevel);
				accessoryStrengthenLog.setBeforeFightNum(beforeFightNum);
				accessoryStrengthenLog.setAfterFightNum(afterFightNum);
				accessoryStrengthenLog.setAccessoryId(this.getBean().getOutfitId());
				accessoryStrengthenLog.setAccessoryRefId(this.getBean().getOutfitRefId());
				LogUtil.addLog(ELogType.AccessoryStrengthen, accessoryStrengthenLog);
			} catch (Exception e) {
				logger.error("记录" + ELogType.AccessoryStrengthen.toString() + "错误", e);
			}
			
	        player.outfitModular.sendOutfitUpdateMsg(this.getBean().getOutfitId());
	        // Task progress advances by 1 per strengthen, whatever the number of materials.
	        player.selfListenerContext.notifyEvent(
	        		new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.AccessoryStrength, 1, new int[0]));
		}
		catch (Exception e)
		{
			logger.error("饰品强化出现异常：",e);
			return new OutfitStrengthenResult(ErrorCodeDefData.OUTFIT_ERROR);
		}
		return new OutfitStrengthenResult(ErrorCodeDefData.SUCCESS);
	}
	
	/**
	 * 能否强化
	 * @param player 
	 * 
	 * @param costEquipId 材料id
	 * @return 错误码
	 * @throws Exception 
	 */
	private int canStrengthen(GamePlayer player, List<Integer> costEquipId) throws Exception
	{
		// Cost row keyed by current strengthen level and quality; a missing row is reported the
		// same way as reaching the role level.
		AccessoryStrengthCostDefData costDefData = AccessoryStrengthCostDefDataManager.getInstance().getAccessoryRefineCost(getBean().getStrengthenLevel(), getBean().getQuality());
		// The level must be strictly below the role level, e.g. role level 30 with accessory level
		// 30 is rejected.
		if (getBean().getStrengthenLevel() >= player.roleModular.getLevel())
		{
			return ErrorCodeDefData.OUTFIT_ERROR_STRENGTHRN_LEVEL_MAX;
		}
		if (costDefData == null)
		{
			return ErrorCodeDefData.OUTFIT_ERROR_STRENGTHRN_LEVEL_MAX;
		}
		for (int accessoryId : costEquipId)
		{
			Outfit costAccessory = player.outfitModular.getOutfit(accessoryId);
			// Every material must exist, be an Accessory, not be worn, not be this accessory, and appear once.
			if (costAccessory == null || !(costAccessory instanceof Accessory) || costAccessory.isEquiped()
					|| accessoryId == getBean().getOutfitId() || costEquipId.indexOf(accessoryId) != costEquipId.lastIndexOf(accessoryId))
			{
				return ErrorCodeDefData.OUTFIT_ERROR_COST_ACCESSORY_ERROR;
			}
		}
		
		return ErrorCodeDefData.SUCCESS;
	}
	
	/**
	 * 过滤掉超过等级的饰品
	 * 
	 * @param player
	 * @param deleteAccessoryInfo
	 * @throws Exception 
	 */
	private List<Integer> filterDeleteAccessorys(GamePlayer player, List<Integer> deleteAccessoryInfo) throws Exception 
	{
		// The level test reads the object TypeFactory builds from clone(), so this accessory's own
		// level and exp are not touched by the simulation.
		Accessory clone = (Accessory)TypeFactory.createOutfitData(clone(), player);
		addStrengthenExp(clone, getStrengthenExpValue(player, deleteAccessoryInfo));
		// Drops the last id and retries until the simulated level no longer exceeds the role
		// level. Example: role 20, accessory 18, materials A,B,C reach 21, so C is dropped; A,B
		// reach 20 and are kept, since equality is allowed here. An emptied list gives 0 exp,
		// which ends the recursion because canStrengthen already required a lower level.
		if (clone.getBean().getStrengthenLevel() > player.roleModular.getLevel())
		{
			deleteAccessoryInfo.remove(deleteAccessoryInfo.size() - 1);
			// The return value is ignored because the removal mutates the same list the caller
			// holds.
			filterDeleteAccessorys(player, deleteAccessoryInfo);
		}
		return deleteAccessoryInfo;
	}

	/**
	 * 饰品材料的提供经验值和
	 * @throws Exception 
	 */
	private int getStrengthenExpValue(GamePlayer player, List<Integer> costEquipId) throws Exception
	{
		int receiveExp = 0;
		for (int accessoryId : costEquipId)
		{
			// Relies on canStrengthen having checked that every id resolves; each material's exp
			// comes from its equip definition by ref id.
			Outfit costAccessory = player.outfitModular.getOutfit(accessoryId);
			receiveExp += EquipDefDataManager.getInstance()
					.getDefData(costAccessory.getBean().getOutfitRefId()).Exp;
		}
		return receiveExp;
	}
	
	/**
	 * 添加饰品的强化经验值
	 * @param receiveAccessory 
	 * @param addValue
	 * @throws Exception 
	 */
	private void addStrengthenExp(Accessory receiveAccessory, int addValue) throws Exception
	{
		// The threshold row is read from this object's bean; the recursive call below runs on
		// receiveAccessory itself, so after a level-up the next row comes from its new level. With
		// no row the exp is not added.
		AccessoryStrengthCostDefData costDefData = AccessoryStrengthCostDefDataManager.getInstance().getAccessoryRefineCost(getBean().getStrengthenLevel(), getBean().getQuality());
		if (costDefData == null)
		{
			return;
		}
		// Example: exp 30, add 80, row needs 100: 110 >= 100, so level +1 and recurse with -20;
		// next row needs 200: -20 + 30 = 10 < 200, so exp becomes 10. Stored exp is not reset on
		// level-up because the recursion adds it back, so the leftover is always old exp plus
		// addValue minus the thresholds crossed.
		if (addValue + receiveAccessory.getBean().getStrengthenExp() >= costDefData.Exp)
		{
			receiveAccessory.getBean().setStrengthenLevel(receiveAccessory.getBean().getStrengthenLevel() + 1);
			receiveAccessory.addStrengthenExp(receiveAccessory, addValue - costDefData.Exp);
		}
		else
		{
			receiveAccessory.getBean().setStrengthenExp(addValue +
					receiveAccessory.getBean().getStrengthenExp());
		}
		// Runs at every recursion depth, marking each touched bean for update.
		receiveAccessory.getBean().setOperatorType(OperateType.UPDATE);
	}
	
	/**
	 * 果实精炼
	 * 
	 * @param message
	 * @return 错误码
	 * @param player 
	 */
	@Override
	public int refine(GeneratedMessage message, GamePlayer player)
	{
		try
		{
            int beforeLevel = this.getBean().getRefineLevel();
			// Same row drives the coin cost, stone cost and material count; a missing row means no
			// further refine level.
			AccessoryRefineCostDefData data = AccessoryRefineCostDefDataManager.getInstance().getAccessoryRefineCost(getBean().getRefineLevel(), getBean().getQuality());
			if (data == null)
			{
				return ErrorCodeDefData.OUTFIT_ERROR_STRENGTHRN_LEVEL_MAX;
			}
			// Built once: canRefine only checks it, and it is deducted later with process.
			FinanceBalanceInfo coinBalanceInfo = player.financeModular.createFinanceBalance(EMoneyChangePath.AccessoryRefine.getPlayType(), ActionType.DELETE, FinanceType.COIN, data.Cost);
			int canRefine = canRefine(player, coinBalanceInfo);
			if (canRefine != ErrorCodeDefData.SUCCESS)
			{
				return canRefine;
			}
			List<Integer> accessoryRefineCostId = getAccessoryRefineCost(player);
			// Rejected before any coin, stone or material is consumed.
			if (accessoryRefineCostId.size() < data.AccessoryCount)
			{
				return ErrorCodeDefData.OUTFIT_ERROR_COST_ACCESSORY_ERROR;
			}
			
			// process without a fresh check, since canRefine already ran checkCondition on the
			// same balance info.
			BalanceModular.process(player, coinBalanceInfo);
			OutfitBean outfitBean = getBean();
			outfitBean.setCostMoney(outfitBean.getCostMoney() + data.Cost);
			outfitBean.setOperatorType(OperateType.UPDATE);
			player.itemModular.deleteItem(EItemType.AccessoryRefineStone, data.StoneCost);
			
			String costAccessoryIds = "";
			String costAccessoryRefIds = "";
			for (int costId : accessoryRefineCostId)
			{
				costAccessoryIds = costAccessoryIds + costId + ";";
				Outfit outfit = player.outfitModular.getOutfit(costId);
				if (outfit != null)
				{
					costAccessoryRefIds = costAccessoryRefIds + outfit.getBean().getOutfitRefId()+ ";" ;
				}
			}
			
			if(!player.outfitModular.deleteOutfits(accessoryRefineCostId))
			{
				return ErrorCodeDefData.OUTFIT_ERROR_COST_ACCESSORY_ERROR;
			}
			// One refine level per call; refine exp is left as it is and only logged.
			addRefineLevel(1);
			
            AccessoryRefineBean accessoryRefineLog = new AccessoryRefineBean();
            int beforeFightNum = player.roleModular.getFightNum();
            int cardId = this.getBean().getEquipCardId();
            Card equipCard = player.cardModular.getCardById(cardId);
            if (equipCard != null && equipCard.isInBattle())
            {
	        	player.roleModular.updateFightNum();
                accessoryRefineLog.setEquipCardId(equipCard.getBean().getCardId());
                accessoryRefineLog.setEquipCardRefId(equipCard.getBean().getCardRefId());
            }
            int afterFightNum = player.roleModular.getFightNum();
            int afterLevel = this.getBean().getRefineLevel();
            try {
                accessoryRefineLog.setRoleId(player.joinGameRoleId);
                accessoryRefineLog.setCostAccessoryIds(costAccessoryIds);
                accessoryRefineLog.setCostAccessoryRefIds(costAccessoryRefIds);
                accessoryRefineLog.setCurExp(this.getBean().getRefineExp());
                accessoryRefineLog.setBeforeLevel(beforeLevel);
                accessoryRefineLog.setAfterLevel(afterLevel);
                accessoryRefineLog.setBeforeFightNum(beforeFightNum);
                accessoryRefineLog.setAfterFightNum(afterFightNum);
                accessoryRefineLog.setAccessoryId(this.getBean().getOutfitId());
                accessoryRefineLog.setAccessoryRefId(this.getBean().getOutfitRefId());
                LogUtil.addLog(ELogType.AccessoryRefine, accessoryRefineLog);
            } catch (Exception e) {
                logger.error("记录" + ELogType.AccessoryRefine.toString() + "错误", e);
            }

			player.outfitModular.sendOutfitUpdateMsg(this.getBean().getOutfitId());
		}
		catch (Exception e)
		{
			logger.error("饰品精炼出现异常：",e);
			return ErrorCodeDefData.OUTFIT_ERROR;
		}
		
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * 能否精炼
	 * @param player 
	 * @param coinBalanceInfo 
	 * @return 错误码
	 * @throws Exception 
	 */
	private int canRefine(GamePlayer player, FinanceBalanceInfo coinBalanceInfo) throws Exception
	{
		// No null check here; refine has already returned when the row is missing.
		AccessoryRefineCostDefData data = AccessoryRefineCostDefDataManager.getInstance().getAccessoryRefineCost(getBean().getRefineLevel(), getBean().getQuality());
		// 精炼石不够
		if (player.itemModular.getItemNum(EItemType.AccessoryRefineStone) < data.StoneCost)
		{
			return ErrorCodeDefData.OUTFIT_ERROR_REFINE_ITEM_LESS;
		}
		// The coin check runs only after the stone check passed, so a player short of both sees
		// the stone error.
		return BalanceModular.checkCondition(player, coinBalanceInfo);
	}

	/**
	 * 获取精炼所需的饰品材料（同名，同品质，同等级，未装备）
	 * @throws Exception 
	 */
	private List<Integer> getAccessoryRefineCost(GamePlayer player) throws Exception 
	{
		List<Integer> accessoryRefineCostId = new ArrayList<Integer>();
        AccessoryRefineCostDefData data = AccessoryRefineCostDefDataManager.getInstance().getAccessoryRefineCost(getBean().getRefineLevel(), getBean().getQuality());

		for (Outfit outfit : player.outfitModular.getAllOutfits())
		{
			// A material must be another Accessory with the same ref id, unequipped, strengthened
			// no further than the default constant, with no strengthen exp and no refine level.
			if (outfit instanceof Accessory && outfit.getBean().getOutfitId() != getBean().getOutfitId() 
					&& outfit.getBean().getOutfitRefId() == getBean().getOutfitRefId() && !outfit.isEquiped()
					&& outfit.getBean().getStrengthenLevel() <= ConstantDefData.OUTFIT_STRENFTHEN_LEVEL_DEF && outfit.getBean().getStrengthenExp() <= 0 && outfit.getBean().getRefineLevel() <= 0)
			{
				accessoryRefineCostId.add(outfit.getBean().getOutfitId());
			}
		}
		// With too few matches the whole list is returned and refine rejects it; otherwise the
		// first AccessoryCount in getAllOutfits order are taken, as a subList view.
		if (accessoryRefineCostId.size() < data.AccessoryCount)
		{
			return accessoryRefineCostId;
		}
		return accessoryRefineCostId.subList(0, data.AccessoryCount);
	}

	/**
	 * 添加精炼等级
	 * @throws Exception 
	 */
	private void addRefineLevel(int changeRefineLevel) throws Exception
	{
		OutfitBean outfitBean = getBean();
		outfitBean.setRefineLevel(outfitBean.getRefineLevel() + changeRefineLevel);
		// Clamps at 0 so a negative change never leaves a negative refine level.
		if (outfitBean.getRefineLevel() < 0)
		{
			outfitBean.setRefineLevel(0);
		}
		getBean().setOperatorType(OperateType.UPDATE);
	}
	
	/**
	 * 回收计算
	 * 
	 * @param reductionDrop
	 */
	public void reductionCompute(DropGroup reductionDrop)
	{
		OutfitBean outfitBean = getBean();
		int strengthLevel = outfitBean.getStrengthenLevel();
		QualityType qualityType = outfitBean.getQuality();
		
		// 强化果实
		int totalStrengthExp = AccessoryStrengthCostDefDataManager.getInstance().getLevelTotalExp(strengthLevel, qualityType) + outfitBean.getStrengthenExp();
		if (totalStrengthExp > 0)
		{
			int purpleX = EquipDefDataManager.getInstance().getDefData(ConstantDefData.PURPLE_EXP_ACCESSORY_ID).Exp;
			int blueY = EquipDefDataManager.getInstance().getDefData(ConstantDefData.BLUE_EXP_ACCESSORY_ID).Exp;
			int greenZ = EquipDefDataManager.getInstance().getDefData(ConstantDefData.GREEN_EXP_ACCESSORY_ID).Exp;
			// Greedy split into exp accessories, largest first. Example: total 1250 with purple
			// 500, blue 100, green 20 gives 2 purple (250 left), 2 blue (50 left), 2 green; the
			// remaining 10 is not returned.
			int purpleNum = totalStrengthExp / purpleX;
			if (purpleNum > 0)
			{
				reductionDrop.addDropGoods(new ChangeInfo(EDropType.Equip, ConstantDefData.PURPLE_EXP_ACCESSORY_ID, purpleNum));
			}
			int blueNum = (totalStrengthExp % purpleX) / blueY;
			if (blueNum > 0)
			{
				reductionDrop.addDropGoods(new ChangeInfo(EDropType.Equip, ConstantDefData.BLUE_EXP_ACCESSORY_ID, blueNum));
			}
			int greenNum = (totalStrengthExp % purpleX % blueY) / greenZ;
			if (greenNum > 0)
			{
				reductionDrop.addDropGoods(new ChangeInfo(EDropType.Equip, ConstantDefData.GREEN_EXP_ACCESSORY_ID, greenNum));
			}
		}
		
		// 反铜钱
		int totalCostMoney = outfitBean.getCostMoney();
		// Refunds every coin recorded in costMoney, which both strengthen and refine add to.
		if (totalCostMoney > 0)
		{
			reductionDrop.addDropGoods(new ChangeInfo(EDropType.Coin, -1, totalCostMoney));
		}
    }
}
