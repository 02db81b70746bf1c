/*
 * Implements the refine log DAO by passing beans and ids to the named iBATIS statements through
 * the base SQL map DAO. Each statement name must match one defined in the SQL map.
 */
package com.taldatec.dao.sql.log.accessoryrefine;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

/**
 * 配件精炼ibatis实现类
 */
public class AccessoryRefineDao extends BaseSqlMapDao implements IAccessoryRefineDao {
	public AccessoryRefineDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addAccessoryRefineBean(BaseLogBean baseLogBean) {
		this.insert("addAccessoryRefineBean", baseLogBean);
	}

	@Override
	public AccessoryRefineBean getAccessoryRefineBean(long id) {
		// The cast assumes the mapped statement returns an AccessoryRefineBean; no matching row
		// yields null.
		return (AccessoryRefineBean) this.queryForObject("getAccessoryRefineBean", id);
	}
}
