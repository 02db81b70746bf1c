/*
 * Holds one role's remaining purchase count for an activity, identified by role, activity id and
 * activity type; the provider also reads its pending operation type, which comes from BaseBean.
 */
package com.taldatec.dao.sql.logic.activityshop;

import com.taldatec.dao.BaseBean;

public class ActivityShopBean extends BaseBean{
	private long roleId;
	private int activityId;
	private int buyCountLeft;
	private int activityType;
	
	public long getRoleId() {
		return roleId;
	}
	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}
	public int getActivityId() {
		return activityId;
	}
	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}
	public int getBuyCountLeft() {
		return buyCountLeft;
	}
	public void setBuyCountLeft(int buyCountLeft) {
		this.buyCountLeft = buyCountLeft;
	}
	public int getActivityType() {
		return activityType;
	}
	public void setActivityType(int activityType) {
		this.activityType = activityType;
	}

    
}
