/*
 * Declares the finance row operations that FinanceDao runs, including a lookup of one row by
 * roleId and type.
 */
package com.taldatec.dao.sql.logic.finance;

import java.util.List;

/**
 * Row operations on t_game_role_finance.
 */
public interface IFinanceDao {

	void addFinanceBean(FinanceBean financeBean);

	FinanceBean getFinanceBean(long roleId, byte type);

	List<FinanceBean> getFinanceBeanList(long roleId);

	int updateFinanceBean(FinanceBean financeBean);
}
