/*
 * Contract for storing a refine log bean and reading one back by id.
 */
package com.taldatec.dao.sql.log.accessoryrefine;

import com.taldatec.dao.BaseLogBean;

/**
 * 配件精炼ibatis接口
 */
public interface IAccessoryRefineDao {
	public void addAccessoryRefineBean(BaseLogBean baseLogBean);
	public AccessoryRefineBean getAccessoryRefineBean(long id);
}
