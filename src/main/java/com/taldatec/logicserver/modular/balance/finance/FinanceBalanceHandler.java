/*
 * Checks and applies currency entries for BalanceModular. checkCondition tests a cost against the
 * current balance, a limited gain against the currency's maximum, and a money gain against the
 * money cap. handler then deletes or adds through the role's finance modular and throws when that
 * call reports failure, which BalanceModular turns into FAIL. mergeBalanceInfo runs before both
 * and sums entries that share class, currency and play type, so several costs are checked as one
 * total.
 */
package com.taldatec.logicserver.modular.balance.finance;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.balance.util.BalanceHandlerException;
import com.taldatec.logicserver.modular.balance.util.IBalanceHandler;
import com.taldatec.logicserver.modular.finance.FinanceType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Checks and applies currency gains and costs through the role's FinanceModular.
 */
public class FinanceBalanceHandler implements IBalanceHandler<FinanceBalanceInfo> {

	@Override
	public int checkCondition(GamePlayer player, FinanceBalanceInfo info) {
		FinanceType type = info.getFinanceType();
		long value = player.financeModular.getRoleFinance(type);
		if (info.getActionType() == ActionType.DELETE) {
			// A cost may be stored with either sign, so its absolute value is compared. A balance
			// of 30 against a value of -50 returns the currency's "less" code.
			return value < Math.abs(info.getValue()) ? getLessCode(type) : ErrorCodeDefData.SUCCESS;
		}
		// A limited gain is refused only when the currency is already at or above its maximum. A
		// gain that would overshoot passes here and is trimmed later by getAddValue.
		if (info instanceof LimitFinanceBalanceInfo && value >= ((LimitFinanceBalanceInfo) info).getMaxValue(player)) {
			return getMaxCode(type);
		}
		// Money gains may not pass the cap. A balance of the cap minus 10 plus a gain of 20
		// returns FINANCE_CHANGE_ZERO.
		if (isMoney(type) && value + info.getValue() > ConstantDefData.MONEY_MAX_VALUE) {
			return ErrorCodeDefData.FINANCE_CHANGE_ZERO;
		}
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public int handler(GamePlayer player, FinanceBalanceInfo info) throws BalanceHandlerException {
		// An entry without a play type is recorded as None.
		EPlayType playType = info.getPlayType() == null ? EPlayType.None : info.getPlayType();
		boolean done;
		if (info.getActionType() == ActionType.DELETE) {
			long cost = Math.abs(info.getValue());
			// A zero cost counts as done without calling the finance modular.
			done = cost == 0 || player.financeModular.deleteRoleFinance(playType, info.getFinanceType(), cost);
		} else {
			// getAddValue lets a LimitFinanceBalanceInfo add only the room left below its maximum;
			// a plain entry adds its whole value.
			done = player.financeModular.addRoleFinance(playType, info.getFinanceType(), info.getAddValue(player));
		}
		if (!done) {
			throw new BalanceHandlerException(info.getActionType() + " " + info.getFinanceType() + " "
					+ info.getValue() + " 失败: player " + player);
		}
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * Entries of the same kind, currency and play type are summed into one, so several costs of
	 * one currency are checked against the balance together.
	 */
	@Override
	public Collection<FinanceBalanceInfo> mergeBalanceInfo(Collection<FinanceBalanceInfo> infoCollection) {
		Map<String, FinanceBalanceInfo> merged = new LinkedHashMap<String, FinanceBalanceInfo>();
		for (FinanceBalanceInfo info : infoCollection) {
			// The class name is part of the key, so a limited and a plain entry for the same
			// currency and play type are never summed together.
			String key = info.getClass().getName() + info.getFinanceType() + info.getPlayType();
			FinanceBalanceInfo old = merged.get(key);
			// copy rebuilds the entry with the summed signed value and the action type
			// ActionType.getActionType gives for it; costs of -30 and -20 become one entry of -50.
			// The LinkedHashMap keeps the order in which keys were first seen.
			merged.put(key, old == null ? info : info.copy(old.getValue() + info.getValue()));
		}
		return new ArrayList<FinanceBalanceInfo>(merged.values());
	}

	private static boolean isMoney(FinanceType type) {
		return type == FinanceType.MONEY || type == FinanceType.UNBIND_MONEY || type == FinanceType.BIND_MONEY;
	}

	// The error sent when the role has too little of a currency.
	private static int getLessCode(FinanceType type) {
		switch (type) {
		case MONEY:
		case UNBIND_MONEY:
		case BIND_MONEY:
			return ErrorCodeDefData.YUANBAO_LESS;
		case COIN:
			return ErrorCodeDefData.TONGBI_LESS;
		case POPULAR:
			return ErrorCodeDefData.POPULAR_LESS;
		case JINGYUAN:
			return ErrorCodeDefData.JINGYUAN_LESS;
		case XIANGONG:
			return ErrorCodeDefData.XIANGONG_LESS;
		case POWER:
			return ErrorCodeDefData.CHAPTER_ERROR_POWER_LESS;
		case ENERGY:
			return ErrorCodeDefData.ENERGY_LESS;
		case SOULJAGE:
			return ErrorCodeDefData.SOUL_JAGE_LESS;
		case YIXING:
			return ErrorCodeDefData.EXORCISM_YIXINGFU_LESS;
		default:
			return ErrorCodeDefData.FAIL;
		}
	}

	// The error sent when a limited gain meets a full currency.
	private static int getMaxCode(FinanceType type) {
		switch (type) {
		case POWER:
			return ErrorCodeDefData.POWER_MAX;
		case ENERGY:
			return ErrorCodeDefData.ENERGY_MAX;
		default:
			return ErrorCodeDefData.FAIL;
		}
	}
}
