/*
 * Carries only a role id and a fight number, a narrow projection for ranking reads; unlike most
 * beans here it does not extend BaseBean.
 */
package com.taldatec.dao.sql.logic.role;

/**
 * Row of t_game_role (fight number ranking).
 */
public class FightNumRankBean {
	private long roleId;
	private int fightNum;

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getFightNum() {
		return fightNum;
	}

	public void setFightNum(int fightNum) {
		this.fightNum = fightNum;
	}
}
