/*
 * Wraps an `ActivityShopBean` record in `BasePojo` by passing the bean to the parent constructor,
 * adding no behaviour of its own.
 */
package com.taldatec.logicserver.modular.activity;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.activityshop.ActivityShopBean;

public class ActivityShop extends BasePojo<ActivityShopBean> {

	public ActivityShop(ActivityShopBean activityShopBean) {
		super(activityShopBean);
	}
	
}
