/*
 * Log database operations the cornucopia provider depends on, backed by ActivityCornucopiaDao.
 */
package com.taldatec.dao.sql.log.activitycornucopia;

import com.taldatec.dao.BaseLogBean;

public interface IActivityCornucopiaDao {
	public void addActivityCornucopiaBean(BaseLogBean baseLogBean);
	
	public ActivityCornucopiaBean getActivityCornucopiaBean(long activityListId);
}
