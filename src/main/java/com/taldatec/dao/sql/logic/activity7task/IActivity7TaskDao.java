/*
 * Contract for storing and reading task beans; update and delete return the int from the SQL-map
 * helper, add returns nothing.
 */
package com.taldatec.dao.sql.logic.activity7task;

import com.taldatec.dao.sql.logic.task.TaskBean;

import java.util.List;

public interface IActivity7TaskDao
{        
    public void addActivity7TaskBean(TaskBean activity7TaskBean);    
    public int updateActivity7TaskBean(TaskBean activity7TaskBean);    
    public int deleteActivity7TaskBean(TaskBean activity7TaskBean);    
    public List<TaskBean> getActivity7TaskBeanListByDay(long roleId,int day);

}
