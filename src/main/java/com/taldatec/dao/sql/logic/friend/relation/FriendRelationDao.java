/*
 * Maps the friend-relation operations onto the inherited iBatis helpers. Each method passes a
 * mapped statement name together with the bean, or with the role ID for the lookup, and returns
 * whatever the helper gives back, such as the update count.
 */
package com.taldatec.dao.sql.logic.friend.relation;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.dao.sql.logic.friend.FriendRelationBean;

public class FriendRelationDao extends BaseSqlMapDao implements IFriendRelationDao {

	public FriendRelationDao(DaoManager daoManager) {
		super(daoManager);
	}
	
	@Override
	public void addFriendRelationBean(FriendRelationBean friendRelationBean) {
		insert("addFriendRelationBean", friendRelationBean);
	}
	
	@Override
	public int updateFriendRelationBean(FriendRelationBean friendRelationBean) {
		return update("updateFriendRelationBean", friendRelationBean);
	}
	
	@Override
	public FriendRelationBean getFriendRelationBean(long roleId) {
		return (FriendRelationBean) queryForObject("getFriendRelationBean", roleId);
	}
}
