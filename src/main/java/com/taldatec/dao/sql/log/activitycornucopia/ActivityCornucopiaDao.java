/*
 * Turns the cornucopia log calls into iBATIS mapped statements, naming each statement by its id
 * and passing the bean or id as parameter.
 */
package com.taldatec.dao.sql.log.activitycornucopia;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

@SuppressWarnings("unchecked")
public class ActivityCornucopiaDao extends BaseSqlMapDao implements
		IActivityCornucopiaDao {

	public ActivityCornucopiaDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addActivityCornucopiaBean(BaseLogBean bean){
		insert("addActivityCornucopiaBean", bean);
	}

	@Override
	public ActivityCornucopiaBean getActivityCornucopiaBean(long activityListId) {
		// The cast fails with ClassCastException if the mapped statement returns a different type.
		return (ActivityCornucopiaBean)queryForObject("getActivityCornucopiaBean", activityListId);
	}
}
