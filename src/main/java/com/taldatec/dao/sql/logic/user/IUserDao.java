/*
 * Contract for user rows: looked up by id or by name, updated whole or by state and login fields,
 * and cleared; getVipLevel returns a bare int.
 */
package com.taldatec.dao.sql.logic.user;

import java.util.List;

/**
 * Statements of UserDao, resolved through the DaoManager by this interface.
 */
public interface IUserDao {

	void addUserBean(UserBean userBean);

	int changeUserBeanState(long userId, byte state);

	int updateUserBean(UserBean userBean);

	UserBean getUserBeanByUserId(long userId);

	UserBean getUserBeanByNameWhenRegist(String name);

	int updateUserBeanLoginState(UserBean userBean);

	int clearUserInfo(UserBean userBean);

	int getVipLevel(long userId);

	List<UserBean> getUserBeanList();
}
