/*
 * Routes energy log inserts and lookups to the addEnergyBean and getEnergyBean statements of the
 * SQL map.
 */
package com.taldatec.dao.sql.log.energy;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

public class EnergyDao extends BaseSqlMapDao implements IEnergyDao{

	public EnergyDao(DaoManager daoManager) {
		super(daoManager);
	}

	
	/** 
	 * 添加Energy用户行为
	 */
	@Override
	public void addEnergyBean(BaseLogBean baseLogBean){
		insert("addEnergyBean",baseLogBean);
	}
	
	/** 
	 * 获取Energy用户行为
	 */
	@Override
	public EnergyBean getEnergyBean(long id){
		// The cast requires that statement to map its row to EnergyBean.
		return (EnergyBean) queryForObject("getEnergyBean", id);
	}
}
