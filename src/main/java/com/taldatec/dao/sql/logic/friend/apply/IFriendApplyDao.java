package com.taldatec.dao.sql.logic.friend.apply;

import com.taldatec.dao.sql.logic.friend.FriendApplyBean;

/**
 * Statements of FriendApplyDao, resolved through the DaoManager by this interface.
 */
public interface IFriendApplyDao {

	void addFriendApplyBean(FriendApplyBean friendApplyBean);

	int updateFriendApplyBean(FriendApplyBean friendApplyBean);

	FriendApplyBean getFriendApplyBean(long roleId);
}
