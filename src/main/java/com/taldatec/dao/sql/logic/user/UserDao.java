/*
 * Maps each user operation to a named iBATIS SQL map statement, passing beans, ids or names as
 * parameters and returning update row counts unchanged.
 */
package com.taldatec.dao.sql.logic.user;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDao extends BaseSqlMapDao implements IUserDao{

	public UserDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addUserBean(UserBean userBean) {
		insert("addUserBean", userBean);
	}

	@Override
	public int changeUserBeanState(long userId, final byte state) {
		// Both values go in as strings, so userId 42 and state 3 reach the statement as "42" and
		// "3".
		Map<String, String> para = new HashMap<String, String>();
		para.put("userId", String.valueOf(userId));
		para.put("state", String.valueOf(state));
		return update("changeUserBeanState", para);
	}

	@Override
	public int updateUserBean(UserBean userBean) {
		return update("updateUserBean", userBean);
	}

	@Override
	public UserBean getUserBeanByUserId(long userId) {
		return (UserBean)queryForObject("getUserBeanByUserId", userId);
	}

	@Override
	public UserBean getUserBeanByNameWhenRegist(String name) {
		return (UserBean)queryForObject("getUserBeanByNameWhenRegist", name);
	}

	@Override
	public int updateUserBeanLoginState(UserBean userBean) {
		return update("updateUserBeanLoginState", userBean);
	}

	@Override
	public int clearUserInfo(UserBean userBean) {
		return update("clearUserInfo", userBean);
	}

	@Override
	public int getVipLevel(long userId) {
		Object obj = queryForObject("getVipLevel", userId);
		// No matching row yields -1; otherwise the result is unboxed as an Integer, so a row with
		// VIP level 5 returns 5.
		return obj == null ? -1 : (Integer)obj;
	}

	@Override
	public List<UserBean> getUserBeanList() {
		// Takes no parameter and returns every row the statement selects.
		return (List<UserBean>)queryForList("getUserBeanList");
	}
}
