package com.taldatec.logicserver.modular.balance;

/**
 * 资源类型: each type has one handler registered in BalanceFactory by BalanceModular.
 */
public enum BalanceType {
	/**
	 * 财富 (FinanceBalanceInfo and LimitFinanceBalanceInfo)
	 */
	FINANCE;
}
