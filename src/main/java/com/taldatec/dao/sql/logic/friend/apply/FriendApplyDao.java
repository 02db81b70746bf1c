/*
 * Maps the friend-apply operations onto the inherited iBatis helpers. Each method passes a mapped
 * statement name together with the bean, or with the role ID for the lookup, and returns whatever
 * the helper returns.
 */
package com.taldatec.dao.sql.logic.friend.apply;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.dao.sql.logic.friend.FriendApplyBean;

public class FriendApplyDao extends BaseSqlMapDao implements IFriendApplyDao {

	public FriendApplyDao(DaoManager daoManager) {
		super(daoManager);
	}
	
	@Override
	public void addFriendApplyBean(FriendApplyBean friendApplyBean) {
		insert("addFriendApplyBean", friendApplyBean);
	}
	
	@Override
	public int updateFriendApplyBean(FriendApplyBean friendApplyBean) {
		return update("updateFriendApplyBean", friendApplyBean);
	}
	
	@Override
	public FriendApplyBean getFriendApplyBean(long roleId) {
		return (FriendApplyBean) queryForObject("getFriendApplyBean", roleId);
	}
}
