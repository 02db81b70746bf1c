package com.taldatec.dao.sql.logic.dailytask;

/**
 * Statements of DailyTaskDao, resolved through the DaoManager by this interface.
 */
public interface IDailyTaskDao {

	Integer addDailyTaskGeneralBean(DailyTaskGeneralBean dailyTaskGeneralBean);

	int updateDailyTaskGeneralBean(DailyTaskGeneralBean dailyTaskGeneralBean);

	DailyTaskGeneralBean getDailyTaskGeneralByRoleId(long roleId);
}
