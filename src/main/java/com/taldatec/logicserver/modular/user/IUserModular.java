/*
 * Declares clearing a player's user info and reading user type and VIP level.
 */
package com.taldatec.logicserver.modular.user;

import com.taldatec.logicserver.GamePlayer;

/**
 * 账号模块
 */
public interface IUserModular {
	public void clearUserInfo(GamePlayer player);

	public int getUserType();

	public int getVipLevel();
}
