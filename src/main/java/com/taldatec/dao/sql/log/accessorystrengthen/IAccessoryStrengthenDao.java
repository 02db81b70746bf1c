/*
 * Contract the provider uses to reach the log database, implemented over iBATIS by
 * AccessoryStrengthenDao.
 */
package com.taldatec.dao.sql.log.accessorystrengthen;

import com.taldatec.dao.BaseLogBean;

public interface IAccessoryStrengthenDao {
	public void addAccessoryStrengthenBean(BaseLogBean baseLogBean);
	
	public AccessoryStrengthenBean getAccessoryStrengthenBean(long activityListId);
}
