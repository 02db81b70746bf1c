/*
 * Declares the task row operations: insert, update and delete of a TaskBean, plus lookups of a
 * role's daily, achievement and activity tasks.
 */
package com.taldatec.dao.sql.logic.task;

import java.util.List;

public interface ITaskDao {

    public void addTaskBean(TaskBean taskBean);

    public int updateTaskBean(TaskBean taskBean);

    public int deleteTaskBean(TaskBean taskBean);

    public List<TaskBean> getDailyTaskBeanList(long roleId);

    public List<TaskBean> getAchieveTaskBeanList(long roleId);

    public TaskBean getActivityTaskBean(long roleId, int activityId);

}
