package com.taldatec.dao.sql.logic.activitytask;

import com.taldatec.dao.sql.logic.task.TaskBean;

/**
 * Row access for activity task records, held as TaskBean.
 */
public interface IActivityTaskDao {

	/**
	 * 添加活动数据
	 * 
	 * @param taskBean
	 */
	void addActivityTaskBean(TaskBean taskBean);

	/**
	 * 更新活动数据
	 * 
	 * @param taskBean
	 */
	int updateActivityTaskBean(TaskBean taskBean);

	/**
	 * 删除活动数据
	 * 
	 * @param taskBean
	 */
	int deleteActivityTaskBean(TaskBean taskBean);

	/**
	 * 读取活动数据
	 * 
	 * @param roleId
	 * @param activityId
	 * @param activityType
	 */
	TaskBean getActivityTaskBean(long roleId, int activityId, int activityType);

}
