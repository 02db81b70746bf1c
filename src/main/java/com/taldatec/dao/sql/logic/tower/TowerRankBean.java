/*
 * Carries only a role id and a history star count and does not extend BaseBean, a narrow
 * projection for ranking reads.
 */
package com.taldatec.dao.sql.logic.tower;

/**
 * Row of t_game_role_tower (star ranking).
 */
public class TowerRankBean {
	private long roleId;
	private int historyStar;

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getHistoryStar() {
		return historyStar;
	}

	public void setHistoryStar(int historyStar) {
		this.historyStar = historyStar;
	}
}
