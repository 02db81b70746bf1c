/*
 * Holds one stage's reward state for a role: a stage id and three independent byte chest fields
 * with unchecked accessors.
 */
package com.taldatec.dao.sql.logic.stagereward;

import com.taldatec.dao.BaseBean;

/**
 * Row of t_game_role_stage_reward.
 */
public class StageRewardBean extends BaseBean {
	private long roleId;
	private int stageId;
	/**
	 * Each chest is a separate byte field, not an array, so adding a fourth means new fields and
	 * accessors.
	 */
	private byte chest1;
	private byte chest2;
	private byte chest3;

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getStageId() {
		return stageId;
	}

	public void setStageId(int stageId) {
		this.stageId = stageId;
	}

	public byte getChest1() {
		return chest1;
	}

	public void setChest1(byte chest1) {
		this.chest1 = chest1;
	}

	public byte getChest2() {
		return chest2;
	}

	public void setChest2(byte chest2) {
		this.chest2 = chest2;
	}

	public byte getChest3() {
		return chest3;
	}

	public void setChest3(byte chest3) {
		this.chest3 = chest3;
	}
}
