/*
 * Maps the two log operations onto iBATIS mapped statements by passing a statement id and the
 * argument to BaseSqlMapDao's insert and queryForObject.
 */
package com.taldatec.dao.sql.log.accessorystrengthen;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

@SuppressWarnings("unchecked")
public class AccessoryStrengthenDao extends BaseSqlMapDao implements
		IAccessoryStrengthenDao {

	public AccessoryStrengthenDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addAccessoryStrengthenBean(BaseLogBean bean){
		insert("addAccessoryStrengthenBean", bean);
	}

	@Override
	public AccessoryStrengthenBean getAccessoryStrengthenBean(long activityListId) {
		// The query result is cast, so a statement mapped to another result type throws
		// ClassCastException here.
		return (AccessoryStrengthenBean)queryForObject("getAccessoryStrengthenBean", activityListId);
	}
}
