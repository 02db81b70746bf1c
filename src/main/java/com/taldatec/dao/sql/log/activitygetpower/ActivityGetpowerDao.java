/*
 * Binds the get-power log calls to the iBATIS statements of the same name via BaseSqlMapDao's
 * insert and queryForObject.
 */
package com.taldatec.dao.sql.log.activitygetpower;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

@SuppressWarnings("unchecked")
public class ActivityGetpowerDao extends BaseSqlMapDao implements
		IActivityGetpowerDao {

	public ActivityGetpowerDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addActivityGetpowerBean(BaseLogBean bean){
		insert("addActivityGetpowerBean", bean);
	}

	@Override
	public ActivityGetpowerBean getActivityGetpowerBean(long activityListId) {
		// A mapped result of another type makes this cast throw ClassCastException.
		return (ActivityGetpowerBean)queryForObject("getActivityGetpowerBean", activityListId);
	}
}
