package com.taldatec.logicserver.modular.balance.finance;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceInfo;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.finance.specialtype.IRecoverableFinance;

/**
 * A gain that may not lift a recovering currency (power, energy, yixing) above its maximum: it
 * fails when the currency is already full and adds only up to the maximum otherwise. Costs work
 * as in FinanceBalanceInfo.
 */
public class LimitFinanceBalanceInfo extends FinanceBalanceInfo {

	public LimitFinanceBalanceInfo(EPlayType playType, ActionType actionType, FinanceType financeType, int changeNum) {
		super(playType, actionType, financeType, changeNum);
	}

	/**
	 * The maximum of the currency; none (Long.MAX_VALUE) for a currency that does not recover.
	 */
	@SuppressWarnings("deprecation")
	public long getMaxValue(GamePlayer player) {
		FinanceInfo financeInfo = player.financeModular.getFinanceInfo(getFinanceType());
		if (financeInfo instanceof IRecoverableFinance) {
			return ((IRecoverableFinance) financeInfo).getMaxValue();
		}
		return Long.MAX_VALUE;
	}

	@Override
	public long getAddValue(GamePlayer player) {
		long room = getMaxValue(player) - player.financeModular.getRoleFinance(getFinanceType());
		return Math.max(0, Math.min(changeNum, room));
	}

	@Override
	public FinanceBalanceInfo copy(int value) {
		return new LimitFinanceBalanceInfo(playType, ActionType.getActionType(value), getFinanceType(), value);
	}
}
