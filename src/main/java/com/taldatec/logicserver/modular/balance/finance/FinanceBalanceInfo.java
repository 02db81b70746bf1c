package com.taldatec.logicserver.modular.balance.finance;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.balance.BalanceType;
import com.taldatec.logicserver.modular.balance.util.AbstractBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;

/**
 * A gain or cost of one currency of the role.
 */
public class FinanceBalanceInfo extends AbstractBalanceInfo {

	private FinanceType financeType;

	public FinanceBalanceInfo(EPlayType playType, ActionType actionType, FinanceType financeType, int changeNum) {
		super(playType, actionType, BalanceType.FINANCE, changeNum);
		this.financeType = financeType;
	}

	public FinanceType getFinanceType() {
		return financeType;
	}

	/**
	 * The amount a gain really adds: all of it here.
	 */
	public long getAddValue(GamePlayer player) {
		return changeNum;
	}

	/**
	 * A copy of this kind of entry for the same currency and play type with another signed value.
	 */
	public FinanceBalanceInfo copy(int value) {
		return new FinanceBalanceInfo(playType, ActionType.getActionType(value), financeType, value);
	}
}
