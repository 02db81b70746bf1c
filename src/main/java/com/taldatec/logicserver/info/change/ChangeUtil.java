/*
 * Applies a batch of reward or cost entries to a player. addProcess chooses a handler from the
 * drop type of the first entry alone and passes the whole list to the matching player module, so
 * callers must pass lists that hold a single drop type. Currency-like types are sent on to
 * changeProcess. changeProcess turns each currency entry into a finance balance, taking the action
 * type from the count and the amount from its absolute value. It checks and applies all of those
 * balances together, and only then changes items.
 */
package com.taldatec.logicserver.info.change;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;

import java.util.ArrayList;
import java.util.List;

public class ChangeUtil {

	/**
	 * Only the currency path can return a code other than SUCCESS; every other type returns
	 * SUCCESS whatever the module did, and a type not named in the switch does nothing yet still
	 * returns SUCCESS. An empty list fails at get(0) with an IndexOutOfBoundsException.
	 */
	public static int addProcess(GamePlayer player, EPlayType ePlayType, List<ChangeInfo> goodsInfoList) {
		switch(goodsInfoList.get(0).getDropType()) {
		case Exp:
			player.roleModular.addDropGoods(goodsInfoList, ePlayType);
			break;
		case Coin :
		case Diamond :
		case JingYuan :
		case Popular :
		case Power :
		case SoulJage :
		case Energy :
		case YiXing :
		case XianGong :
		case Honor :
			// The list is copied to an array for the varargs call; inside changeProcess, entries
			// whose type has no case are skipped.
			return ChangeUtil.changeProcess(player, ePlayType, goodsInfoList.toArray(new ChangeInfo[goodsInfoList.size()]));
		case Role :
			player.cardModular.addDropGoods(goodsInfoList, ePlayType);
			break;
		case Equip :
			player.outfitModular.addDropGoods(goodsInfoList, ePlayType);
			break;
		case Item:
			player.itemModular.addDropGoods(goodsInfoList, ePlayType);
			break;
		case RolePiece :
			player.cardPieceModular.addDropGoods(goodsInfoList, ePlayType);
			break;
		case EquipPiece:
			player.outfitPieceModular.addDropGoods(goodsInfoList, ePlayType);
			break;
		case AccessoryPiece:
			// AccessoryPiece is handed to the same module as EquipPiece.
			player.outfitPieceModular.addDropGoods(goodsInfoList, ePlayType);
			break;
		// Each group entry is granted by calling reward() on every group it holds; ePlayType is
		// not used on this path.
		case DropGroup:
			for(ChangeInfo addGoodsInfo : goodsInfoList) {
				for(DropGroup addDropGroup : addGoodsInfo.getDropGroupList()) {
					addDropGroup.reward();
				}
			}
			break;
		case WakeUpEquip:
			player.wakeUpModular.addDropGoods(goodsInfoList, ePlayType);
			break;
		case Artifact:
			player.artifactModular.addDropGoods(goodsInfoList, ePlayType);
			break;
		}
		
		return ErrorCodeDefData.SUCCESS;

	}

	/**
	 * Returns the first refusal it meets: ITEM_LESS from an item check, or any non-SUCCESS code
	 * from the balance check; otherwise it returns SUCCESS. Entries whose type has no case here
	 * are ignored.
	 */
	public static int changeProcess(GamePlayer player, EPlayType ePlayType, ChangeInfo... changeInfoArray) {
		List<FinanceBalanceInfo> financeBalanceInfoList = new ArrayList<FinanceBalanceInfo>();
		List<ChangeInfo> itemChangeList = new ArrayList<ChangeInfo>();
		FinanceBalanceInfo financeBalanceInfo = null;
		for (ChangeInfo changeGoodsInfo : changeInfoArray) {
			switch (changeGoodsInfo.getDropType()) {
			case Coin:
				// The action type is derived from the count, and the amount passed on is its
				// magnitude, so counts of -50 and 50 both give an amount of 50 and differ only in
				// action type.
				financeBalanceInfo = player.financeModular.createFinanceBalance(ePlayType, ActionType.getActionType(changeGoodsInfo.getCount()), FinanceType.COIN, Math.abs(changeGoodsInfo.getCount()));
				financeBalanceInfoList.add(financeBalanceInfo);
				break;
			case Diamond:
				// Diamond is booked as FinanceType.BIND_MONEY.
				financeBalanceInfo = player.financeModular.createFinanceBalance(ePlayType, ActionType.getActionType(changeGoodsInfo.getCount()), FinanceType.BIND_MONEY,
						Math.abs(changeGoodsInfo.getCount()));
				financeBalanceInfoList.add(financeBalanceInfo);
				break;
			case JingYuan:
				financeBalanceInfo = player.financeModular.createFinanceBalance(ePlayType,
						ActionType.getActionType(changeGoodsInfo.getCount()), FinanceType.JINGYUAN,
						Math.abs(changeGoodsInfo.getCount()));
				financeBalanceInfoList.add(financeBalanceInfo);
				break;
			case Popular:
				financeBalanceInfo = player.financeModular.createFinanceBalance(ePlayType,
						ActionType.getActionType(changeGoodsInfo.getCount()), FinanceType.POPULAR,
						Math.abs(changeGoodsInfo.getCount()));
				financeBalanceInfoList.add(financeBalanceInfo);
				break;
			case Power:
				// Power, Energy and YiXing use the limited balance builder, except when the play
				// type is ItemBox, which uses the plain builder.
				if (ePlayType == EPlayType.ItemBox) {
					financeBalanceInfo = player.financeModular.createFinanceBalance(ePlayType,
							ActionType.getActionType(changeGoodsInfo.getCount()), FinanceType.POWER,
							Math.abs(changeGoodsInfo.getCount()));
				} else {
					financeBalanceInfo = player.financeModular.createLimitFinanceBalance(ePlayType,
							ActionType.getActionType(changeGoodsInfo.getCount()), FinanceType.POWER,
							Math.abs(changeGoodsInfo.getCount()));
				}
				financeBalanceInfoList.add(financeBalanceInfo);
				break;
			case SoulJage:
				financeBalanceInfo = player.financeModular.createFinanceBalance(ePlayType,
						ActionType.getActionType(changeGoodsInfo.getCount()), FinanceType.SOULJAGE,
						Math.abs(changeGoodsInfo.getCount()));
				financeBalanceInfoList.add(financeBalanceInfo);
				break;
			case Energy:
				if (ePlayType == EPlayType.ItemBox) {
					financeBalanceInfo = player.financeModular.createFinanceBalance(ePlayType,
							ActionType.getActionType(changeGoodsInfo.getCount()), FinanceType.ENERGY,
							Math.abs(changeGoodsInfo.getCount()));
				} else {
					financeBalanceInfo = player.financeModular.createLimitFinanceBalance(ePlayType,
							ActionType.getActionType(changeGoodsInfo.getCount()), FinanceType.ENERGY,
							Math.abs(changeGoodsInfo.getCount()));
				}
				financeBalanceInfoList.add(financeBalanceInfo);
				break;
			case YiXing:
				if (ePlayType == EPlayType.ItemBox) {
					financeBalanceInfo = player.financeModular.createFinanceBalance(ePlayType,
							ActionType.getActionType(changeGoodsInfo.getCount()), FinanceType.YIXING,
							Math.abs(changeGoodsInfo.getCount()));
				} else {
					financeBalanceInfo = player.financeModular.createLimitFinanceBalance(ePlayType,
							ActionType.getActionType(changeGoodsInfo.getCount()), FinanceType.YIXING,
							Math.abs(changeGoodsInfo.getCount()));
				}
				financeBalanceInfoList.add(financeBalanceInfo);
				break;
			case XianGong:
				financeBalanceInfo = player.financeModular.createFinanceBalance(ePlayType,
						ActionType.getActionType(changeGoodsInfo.getCount()), FinanceType.XIANGONG,
						Math.abs(changeGoodsInfo.getCount()));
				financeBalanceInfoList.add(financeBalanceInfo);
				break;
			case Honor:
				financeBalanceInfo = player.financeModular.createFinanceBalance(ePlayType,
						ActionType.getActionType(changeGoodsInfo.getCount()), FinanceType.HONOR,
						Math.abs(changeGoodsInfo.getCount()));
				financeBalanceInfoList.add(financeBalanceInfo);
				break;
			case Item: // 消耗或添加道具
				// Items are checked as they are reached and changed only after every currency
				// change has passed, so ITEM_LESS or a refused currency leaves all of them as they
				// were.
				if (ActionType.getActionType(changeGoodsInfo.getCount()) == ActionType.DELETE
						&& player.itemModular.getItemNum(changeGoodsInfo.getRefId()) < Math.abs(changeGoodsInfo.getCount())) {
					// Each delete entry is compared with the held amount on its own, so two delete
					// entries for the same item id are checked separately and not against their
					// sum.
					return ErrorCodeDefData.ITEM_LESS;
				}
				itemChangeList.add(changeGoodsInfo);
				break;
			}
		}
		// All currency changes are checked and applied together; a refusal is returned at once.
		if (financeBalanceInfoList.size() > 0) {
			int result = BalanceModular.checkAndProcess(player, financeBalanceInfoList.toArray(new FinanceBalanceInfo[financeBalanceInfoList.size()]));
			if (result != ErrorCodeDefData.SUCCESS) {
				return result;
			}
		}
		// Item entries are handled in the order they were given: deletions remove the absolute
		// count, and additions go one entry at a time through the item module's drop path with the
		// caller's play type.
		for (ChangeInfo itemChange : itemChangeList) {
			if (ActionType.getActionType(itemChange.getCount()) == ActionType.DELETE) {
				player.itemModular.deleteItem(itemChange.getRefId(), Math.abs(itemChange.getCount()));
			} else {
				// The entry is wrapped in a one-element list because addDropGoods takes a list.
				List<ChangeInfo> changeInfoList = new ArrayList<ChangeInfo>();
				changeInfoList.add(itemChange);
				player.itemModular.addDropGoods(changeInfoList, ePlayType);
			}
		}

		return ErrorCodeDefData.SUCCESS;
	}
}
