/*
 * Maps add, update and delete of shop beans to named SQL-map statements and fetches one bean by
 * role, activity and activity type. It handles no errors, so failures reach ActivityShopProvider.
 */
package com.taldatec.dao.sql.logic.activityshop;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.HashMap;
import java.util.Map;

public class ActivityShopDao  extends BaseSqlMapDao implements IActivityShopDao
{

    public ActivityShopDao(DaoManager daoManager){

    	super(daoManager);
    }
    
    public void addActivityShopBean(ActivityShopBean activityShopBean){
        insert("addActivityShopBean", activityShopBean);
    }
    
    public int updateActivityShopBean(ActivityShopBean activityShopBean){
        return update("updateActivityShopBean", activityShopBean);
    }
    
    public int deleteActivityShopBean(ActivityShopBean activityShopBean){
        return delete("deleteActivityShopBean", activityShopBean);
    }
    
    
    public ActivityShopBean getActivityShopBean(long roleId,int activityId,int activityType){
    	Map param = new HashMap();
        
        param.put("roleId", String.valueOf(roleId));
        param.put("activityId", String.valueOf(activityId));
        param.put("activityType", String.valueOf(activityType));
        
        // All three keys are passed as strings; queryForObject gives null when no row matches, and
        // the cast passes that null through.
        return (ActivityShopBean)queryForObject("getActivityShopBean", param);
    }
}
