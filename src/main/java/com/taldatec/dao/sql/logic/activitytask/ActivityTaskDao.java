/*
 * Maps each activity-task operation on a TaskBean to the SQL map statement of the same name, using
 * the insert, update, delete and queryForObject helpers inherited from BaseSqlMapDao.
 */
package com.taldatec.dao.sql.logic.activitytask;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.dao.sql.logic.task.TaskBean;

import java.util.HashMap;
import java.util.Map;

public class ActivityTaskDao extends BaseSqlMapDao implements IActivityTaskDao {

	public ActivityTaskDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addActivityTaskBean(TaskBean taskBean) {
		insert("addActivityTaskBean", taskBean);
	}

	@Override
	public int updateActivityTaskBean(TaskBean taskBean) {
		return update("updateActivityTaskBean", taskBean);
	}

	@Override
	public int deleteActivityTaskBean(TaskBean taskBean) {
		return delete("deleteActivityTaskBean", taskBean);
	}

	@Override
	public TaskBean getActivityTaskBean(long roleId, int activityId, int activityType) {
		// The lookup key is passed as a map of three string values named roleId, activityId and
		// activityType, so the statement must read parameters by those names; for example, roleId
		// 1001, activityId 5 and type 2 become "1001", "5" and "2".
		Map<String, String> param = new HashMap<String, String>();
		param.put("roleId", String.valueOf(roleId));
		param.put("activityId", String.valueOf(activityId));
		param.put("activityType", String.valueOf(activityType));
		return (TaskBean) queryForObject("getActivityTaskBean", param);
	}

}
