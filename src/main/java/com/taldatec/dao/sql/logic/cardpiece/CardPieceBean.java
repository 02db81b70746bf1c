/*
 * Holds a role's count of one card's pieces as a mutable row of t_game_role_card_piece; extending
 * BaseBean lets a BasePojo wrap it.
 */
package com.taldatec.dao.sql.logic.cardpiece;

import com.taldatec.dao.BaseBean;

/**
 * Row of t_game_role_card_piece.
 */
public class CardPieceBean extends BaseBean {
	private long roleId;
	private int cardRefId;
	/**
	 * Stored as given; this class sets no lower bound.
	 */
	private int num;

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getCardRefId() {
		return cardRefId;
	}

	public void setCardRefId(int cardRefId) {
		this.cardRefId = cardRefId;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
