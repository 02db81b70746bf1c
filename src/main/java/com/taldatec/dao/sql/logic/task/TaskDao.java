/*
 * Implements the task DAO on top of iBATIS mapped statements. Each method hands its argument to
 * the statement registered under the same id through the BaseSqlMapDao helpers, and returns
 * whatever those helpers give back.
 */
package com.taldatec.dao.sql.logic.task;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDao extends BaseSqlMapDao implements ITaskDao {
    public TaskDao(DaoManager daoManager) {
        super(daoManager);
    }

    @Override
    public void addTaskBean(TaskBean taskBean) {
        insert("addTaskBean", taskBean);
    }

    @Override
    public int updateTaskBean(TaskBean taskBean) {
        return update("updateTaskBean", taskBean);
    }

    @Override
    public int deleteTaskBean(TaskBean taskBean) {
        return delete("deleteTaskBean", taskBean);
    }

    @Override
    public List<TaskBean> getDailyTaskBeanList(long roleId) {
        return queryForList("getDailyTaskBeanList", roleId);
    }

    @Override
    public List<TaskBean> getAchieveTaskBeanList(long roleId) {
        return queryForList("getAchieveTaskBeanList", roleId);
    }

    @Override
    public TaskBean getActivityTaskBean(long roleId, int activityId) {
        // The activity lookup needs two values, so they go into a map keyed roleId and activityId,
        // both as strings; for example, role 1001 and activity 7 become "1001" and "7".
        Map<String, String> param = new HashMap<String, String>();
        param.put("roleId", String.valueOf(roleId));
        param.put("activityId", String.valueOf(activityId));
        return (TaskBean) queryForObject("getActivityTaskBean", param);
    }

}
