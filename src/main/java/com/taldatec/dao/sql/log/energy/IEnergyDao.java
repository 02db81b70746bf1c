/*
 * Contract for writing an energy log bean and reading one by id.
 */
package com.taldatec.dao.sql.log.energy;

import com.taldatec.dao.BaseLogBean;

public interface IEnergyDao {
	
	/** 
	 * 添加Energy用户行为
	 */
	void addEnergyBean(BaseLogBean energyInfo);
	
	/** 
	 * 获取Energy用户行为
	 */
	EnergyBean getEnergyBean(long id);
}
