package com.taldatec.dao.sql.logic.friend.black;

import com.taldatec.dao.sql.logic.friend.FriendBlackBean;

/**
 * Statements of FriendBlackDao, resolved through the DaoManager by this interface.
 */
public interface IFriendBlackDao {

	void addFriendBlackBean(FriendBlackBean friendBlackBean);

	int updateFriendBlackBean(FriendBlackBean friendBlackBean);

	FriendBlackBean getFriendBlackBean(long roleId);
}
