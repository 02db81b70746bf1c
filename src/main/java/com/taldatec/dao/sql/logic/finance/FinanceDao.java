/*
 * Maps the finance operations onto the SQL map statements of the same names. A single row is
 * looked up by roleId and type through a map of strings, while the other calls pass the bean or
 * roleId directly.
 */
package com.taldatec.dao.sql.logic.finance;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Statement ids are the method names and must match the SQL map ids.
 */
public class FinanceDao extends BaseSqlMapDao implements IFinanceDao {

	public FinanceDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addFinanceBean(FinanceBean financeBean) {
		insert("addFinanceBean", financeBean);
	}

	@Override
	public FinanceBean getFinanceBean(long roleId, byte type) {
		// Both keys are sent as decimal strings: roleId 42 and type 3 give {roleId=42, type=3}
		// with the values "42" and "3".
		Map<String, String> para = new HashMap<String, String>();
		para.put("roleId", String.valueOf(roleId));
		para.put("type", String.valueOf(type));
		// queryForObject returns null when no row matches, so the caller must handle null.
		return (FinanceBean) queryForObject("getFinanceBean", para);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<FinanceBean> getFinanceBeanList(long roleId) {
		// roleId is boxed to a Long, and the raw list is cast without a check.
		return queryForList("getFinanceBeanList", roleId);
	}

	@Override
	public int updateFinanceBean(FinanceBean financeBean) {
		// Returns the number of rows updated; 0 when no row matched.
		return update("updateFinanceBean", financeBean);
	}
}
