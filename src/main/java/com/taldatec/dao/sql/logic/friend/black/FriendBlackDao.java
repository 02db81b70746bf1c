/*
 * Maps the blacklist operations onto the inherited iBatis helpers. Each method passes a mapped
 * statement name together with the bean, or with the role ID for the lookup, and returns whatever
 * the helper returns.
 */
package com.taldatec.dao.sql.logic.friend.black;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.dao.sql.logic.friend.FriendBlackBean;

public class FriendBlackDao extends BaseSqlMapDao implements IFriendBlackDao {

	public FriendBlackDao(DaoManager daoManager) {
		super(daoManager);
	}
	
	@Override
	public void addFriendBlackBean(FriendBlackBean friendBlackBean) {
		insert("addFriendBlackBean", friendBlackBean);
	}
	
	@Override
	public int updateFriendBlackBean(FriendBlackBean friendBlackBean) {
		return update("updateFriendBlackBean", friendBlackBean);
	}
	
	@Override
	public FriendBlackBean getFriendBlackBean(long roleId) {
		return (FriendBlackBean) queryForObject("getFriendBlackBean", roleId);
	}
}
