/*
 * Maps the insert, update and per-role lookup of the daily task general bean onto iBATIS
 * statements of the same names.
 */
package com.taldatec.dao.sql.logic.dailytask;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

public class DailyTaskDao extends BaseSqlMapDao implements IDailyTaskDao {

	public DailyTaskDao(DaoManager daoManager)
	{
		super(daoManager);
	}
	
	@Override
	public Integer addDailyTaskGeneralBean(DailyTaskGeneralBean dailyTaskGeneralBean) {
		// The value returned by the insert is cast to Integer, so the mapped statement must yield
		// an Integer or null.
		return (Integer)insert("addDailyTaskGeneralBean", dailyTaskGeneralBean);
	}

	@Override
	public int updateDailyTaskGeneralBean(DailyTaskGeneralBean dailyTaskGeneralBean) {
		return update("updateDailyTaskGeneralBean", dailyTaskGeneralBean);
	}

	@Override
	public DailyTaskGeneralBean getDailyTaskGeneralByRoleId(long roleId) {
		return (DailyTaskGeneralBean)queryForObject("getDailyTaskGeneralByRoleId", roleId);
	}
}
