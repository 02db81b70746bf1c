/*
 * Presents MONEY as a FinanceInfo whose value is read from, and written to, the role's bound and
 * unbound balances. Each call finds the role's finance modular again by role id. The object is
 * marked dissociate and built with a stored value of zero.
 */
package com.taldatec.logicserver.modular.finance.specialtype;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.finance.FinanceInfo;
import com.taldatec.logicserver.modular.finance.FinanceModular;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.finance.IFinanceModular;
import com.taldatec.net.ApplicationContext;

/**
 * 元宝 (MONEY): not stored itself, it is the bound and the unbound money of the role together.
 * Costs take the bound money first, then the unbound; a gain goes to the bound money, as
 * rewarded diamonds do.
 */
public class MoneyInfo extends FinanceInfo {

	public MoneyInfo(long roleId) {
		super(roleId, FinanceType.MONEY.getValue(), 0L);
		setDissociate(true);
	}

	private IFinanceModular getFinanceModular() {
		// Finds the player that holds the FinanceModular for this role id and casts it to
		// GamePlayer to reach financeModular.
		GamePlayer player = (GamePlayer) ApplicationContext.playerContext.searchPlayer(getBean().getRoleId(), FinanceModular.class);
		return player.financeModular;
	}

	@Override
	public long getFinanceValue() {
		IFinanceModular financeModular = getFinanceModular();
		return financeModular.getRoleFinance(FinanceType.BIND_MONEY) + financeModular.getRoleFinance(FinanceType.UNBIND_MONEY);
	}

	@Override
	public void addFinanceValue(long addValue) throws Exception {
		if (!getFinanceModular().addRoleFinance(EPlayType.None, FinanceType.BIND_MONEY, addValue)) {
			throw new Exception("元宝添加失败: roleId " + getBean().getRoleId() + ", " + addValue);
		}
	}

	@Override
	public void deleteFinanceValue(EPlayType playType, long deleteValue) throws Exception {
		IFinanceModular financeModular = getFinanceModular();
		// Bound money pays first. A cost of 100 with 30 bound gives 30 from bound and 70 from
		// unbound.
		long fromBind = Math.min(deleteValue, financeModular.getRoleFinance(FinanceType.BIND_MONEY));
		long fromUnbind = deleteValue - fromBind;
		// If the bound delete fails, the unbound delete is skipped. If the bound delete succeeds
		// and the unbound one fails, the bound deduction stays applied before the exception is
		// thrown.
		if ((fromBind > 0 && !financeModular.deleteRoleFinance(playType, FinanceType.BIND_MONEY, fromBind))
				|| (fromUnbind > 0 && !financeModular.deleteRoleFinance(playType, FinanceType.UNBIND_MONEY, fromUnbind))) {
			throw new Exception("元宝扣除失败: roleId " + getBean().getRoleId() + ", " + deleteValue);
		}
	}
}
