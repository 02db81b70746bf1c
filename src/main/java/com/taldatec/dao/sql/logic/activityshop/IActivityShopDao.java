/*
 * Contract for shop bean storage; the lookup is keyed by role, activity and activity type and
 * returns a single bean, not a list.
 */
package com.taldatec.dao.sql.logic.activityshop;

public interface IActivityShopDao
{        
    public void addActivityShopBean(ActivityShopBean activityShopBean);    
    public int updateActivityShopBean(ActivityShopBean activityShopBean);    
    public int deleteActivityShopBean(ActivityShopBean activityShopBean);    
    public ActivityShopBean getActivityShopBean(long roleId,int activityId,int activityType);

}
