/*
 * Contract for storing a breakdown log bean and reading one back by id.
 */
package com.taldatec.dao.sql.log.accessoryreduction;

import com.taldatec.dao.BaseLogBean;

/**
 * 分解配件ibatis接口
 */
public interface IAccessoryReductionDao {
	public void addAccessoryReductionBean(BaseLogBean baseLogBean);
	public AccessoryReductionBean getAccessoryReductionBean(long id);
}
