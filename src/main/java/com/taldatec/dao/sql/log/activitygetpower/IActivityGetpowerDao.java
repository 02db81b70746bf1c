/*
 * Operations the get-power provider uses on the log database, implemented by ActivityGetpowerDao.
 */
package com.taldatec.dao.sql.log.activitygetpower;

import com.taldatec.dao.BaseLogBean;

public interface IActivityGetpowerDao {
	public void addActivityGetpowerBean(BaseLogBean baseLogBean);
	
	public ActivityGetpowerBean getActivityGetpowerBean(long activityListId);
}
