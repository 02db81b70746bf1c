/*
 * Maps both power log operations onto named SQL map statements through the base SQL map DAO: one
 * insert and one single-object query.
 */
package com.taldatec.dao.sql.log.power;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

public class PowerDao extends BaseSqlMapDao implements IPowerDao {

	public PowerDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addPowerBean(BaseLogBean baseLogBean) {
		insert("addPowerBean", baseLogBean);
	}
	
	@Override
	public PowerBean getPowerBean(long userId) {
		return (PowerBean) queryForObject("getPowerBean", userId);
	}

}
