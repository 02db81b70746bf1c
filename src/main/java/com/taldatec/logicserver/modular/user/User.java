/*
 * Wraps one stored account row.
 */
package com.taldatec.logicserver.modular.user;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.user.UserBean;

/**
 * 账号
 */
public class User extends BasePojo<UserBean> {

	public User(UserBean bean) {
		super(bean);
	}
}
