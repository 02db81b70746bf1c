/*
 * Maps adding, updating, deleting and day-based listing of task beans onto named iBATIS SQL-map
 * statements through the inherited insert, update, delete and queryForList helpers. It catches
 * nothing, so statement errors reach Activity7TaskProvider, which logs them.
 */
package com.taldatec.dao.sql.logic.activity7task;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.dao.sql.logic.task.TaskBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Activity7TaskDao  extends BaseSqlMapDao implements IActivity7TaskDao
{
    public Activity7TaskDao(DaoManager daoManager){
    	super(daoManager);
    }
    
    public void addActivity7TaskBean(TaskBean activity7TaskBean) 
    {
        insert("addActivity7TaskBean", activity7TaskBean);
    }
    
    public int updateActivity7TaskBean(TaskBean activity7TaskBean) 
    {
        return update("updateActivity7TaskBean", activity7TaskBean);
    }
    
    public int deleteActivity7TaskBean(TaskBean activity7TaskBean) 
    {
        return delete("deleteActivity7TaskBean", activity7TaskBean);
    }
    
    
    @SuppressWarnings("unchecked")
	public List<TaskBean> getActivity7TaskBeanListByDay(long roleId,int day)
    {
        // Both values go in as strings, so the mapped statement sees text parameters; for example
        // roleId 42 and day 3 become "42" and "3".
        Map param = new HashMap();
        
        param.put("roleId", String.valueOf(roleId));
        param.put("taskDay", String.valueOf(day));
        
        return queryForList("getActivity7TaskBeanListByDay", param);
    }
}
