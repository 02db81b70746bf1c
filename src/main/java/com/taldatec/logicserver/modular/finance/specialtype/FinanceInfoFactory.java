package com.taldatec.logicserver.modular.finance.specialtype;

import com.taldatec.dao.sql.logic.finance.FinanceBean;
import com.taldatec.logicserver.modular.finance.FinanceInfo;
import com.taldatec.logicserver.modular.finance.FinanceType;

/**
 * Builds the FinanceInfo kind that fits each currency.
 */
public class FinanceInfoFactory {

	private static final FinanceInfoFactory instance = new FinanceInfoFactory();

	public static FinanceInfoFactory getInstance() {
		return instance;
	}

	/**
	 * Null for a row whose type code is not a stored currency (MONEY is never stored).
	 */
	public FinanceInfo getFinanceInfo(FinanceBean financeBean) {
		FinanceType type = FinanceType.valueOf(financeBean.getType());
		if (type == null) {
			return null;
		}
		switch (type) {
		case POWER:
		case ENERGY:
		case YIXING:
			return new RecoverFinanceInfo(financeBean);
		default:
			return new FinanceInfo(financeBean);
		}
	}

	public FinanceInfo getFinanceInfo(long roleId, FinanceType type, long financeValue) {
		if (type == FinanceType.MONEY) {
			return new MoneyInfo(roleId);
		}
		return getFinanceInfo(new FinanceBean(roleId, type.getValue(), financeValue));
	}
}
