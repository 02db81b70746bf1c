/*
 * Contract for a player's finance module, also used for robots through IRobotModular over
 * FinanceBean. Callers read amounts, add or spend them with a play type used for logging, start
 * recovery, create balance objects and push the finance snapshot to the client.
 */
package com.taldatec.logicserver.modular.finance;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.finance.FinanceBean;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.finance.LimitFinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.net.modular.special.IRobotModular;

public interface IFinanceModular extends IRobotModular<FinanceBean>{

	/**
	 * Returns the changeable entry itself, so changes made through it skip the checks and logging
	 * of the add and delete methods.
	 */
	@Deprecated
	FinanceInfo getFinanceInfo(FinanceType type);
	
	long getRoleFinance(FinanceType type);

	boolean addRoleFinance(EPlayType playType, FinanceType type, long addValue);

	/**
	 * Returns false when the amount is not positive or is more than the current balance.
	 */
	boolean deleteRoleFinance(EPlayType playType, FinanceType type, long deleteValue);

	void recover(FinanceType type) throws Exception;

	FinanceBalanceInfo createFinanceBalance(EPlayType playType, ActionType actionType,
			FinanceType type, int number);

	LimitFinanceBalanceInfo createLimitFinanceBalance(EPlayType playType,
			ActionType actionType, FinanceType type, int number);
	
	void sendFinanceInfoMsg();

}
