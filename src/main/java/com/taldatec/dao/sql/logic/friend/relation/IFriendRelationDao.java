package com.taldatec.dao.sql.logic.friend.relation;

import com.taldatec.dao.sql.logic.friend.FriendRelationBean;

/**
 * Statements of FriendRelationDao, resolved through the DaoManager by this interface.
 */
public interface IFriendRelationDao {

	void addFriendRelationBean(FriendRelationBean friendRelationBean);

	int updateFriendRelationBean(FriendRelationBean friendRelationBean);

	FriendRelationBean getFriendRelationBean(long roleId);
}
