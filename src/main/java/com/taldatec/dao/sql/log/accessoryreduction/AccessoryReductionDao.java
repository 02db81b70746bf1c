/*
 * Implements the breakdown log DAO by passing beans and ids to the named iBATIS statements through
 * the base SQL map DAO. Each statement name must match one defined in the SQL map.
 */
package com.taldatec.dao.sql.log.accessoryreduction;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

/**
 * 分解配件ibatis实现类
 */
public class AccessoryReductionDao extends BaseSqlMapDao implements IAccessoryReductionDao{
	public AccessoryReductionDao(DaoManager daoManager) {
		super(daoManager);
	}
	
	@Override
	public void addAccessoryReductionBean(BaseLogBean baseLogBean) {
		this.insert("addAccessoryReductionBean", baseLogBean);
	}

	@Override
	public AccessoryReductionBean getAccessoryReductionBean(long id) {
		return (AccessoryReductionBean)this.queryForObject("getAccessoryReductionBean", id);
	}
}
