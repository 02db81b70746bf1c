/*
 * Holds the level and experience of one card of a role as a mutable row of t_game_role_destiny; it
 * extends BaseBean, so a BasePojo can wrap it.
 */
package com.taldatec.dao.sql.logic.destiny;

import com.taldatec.dao.BaseBean;

/**
 * Row of t_game_role_destiny.
 */
public class DestinyBean extends BaseBean {
	private long roleId;
	private int cardId;
	private int level;
	/**
	 * Stored as given; nothing here links exp to level.
	 */
	private int exp;

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getCardId() {
		return cardId;
	}

	public void setCardId(int cardId) {
		this.cardId = cardId;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}
}
