/*
 * Holds a role id, a piece id and a count as plain fields, with no range checks on any of them.
 */
package com.taldatec.dao.sql.logic.outfitpiece;

import com.taldatec.dao.BaseBean;

/**
 * Row of t_game_role_outfit_piece and t_game_role_accessory_piece.
 */
public class OutfitPieceBean extends BaseBean {
	private long roleId;
	private int id;
	/**
	 * Any int is accepted here, including zero or negative values.
	 */
	private int num;

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
