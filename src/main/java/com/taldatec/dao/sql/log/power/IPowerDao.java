/*
 * Declares how power log rows are written and read back by a user id.
 */
package com.taldatec.dao.sql.log.power;

import com.taldatec.dao.BaseLogBean;

public interface IPowerDao {
	
	public void addPowerBean(BaseLogBean baseLogBean);

	public PowerBean getPowerBean(long userId);
}
