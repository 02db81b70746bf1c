/*
 * Holds one card's foster state for a role as a mutable row of t_game_role_forster: four stats, a
 * change value for each, and a count. It extends BaseBean, so a BasePojo can wrap it. Every field
 * is a plain property with no checks, and nothing here applies the change values to the stats.
 */
package com.taldatec.dao.sql.logic.foster;

import com.taldatec.dao.BaseBean;

/**
 * Row of t_game_role_forster.
 */
public class FosterBean extends BaseBean {
	private long roleId;
	private int cardId;
	/**
	 * attack, hp, phyDefense and magDefense are plain ints, stored as given.
	 */
	private int attack;
	private int hp;
	private int phyDefense;
	private int magDefense;
	/**
	 * Each change field sits beside its stat; they are stored independently, and combining them is
	 * left to callers.
	 */
	private int attackChange;
	private int hpChange;
	private int phyDefenseChange;
	private int magDefenseChange;
	/**
	 * Stored as given; this class sets no bound on it.
	 */
	private int fosterCount;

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

	public int getAttack() {
		return attack;
	}

	public void setAttack(int attack) {
		this.attack = attack;
	}

	public int getHp() {
		return hp;
	}

	public void setHp(int hp) {
		this.hp = hp;
	}

	public int getPhyDefense() {
		return phyDefense;
	}

	public void setPhyDefense(int phyDefense) {
		this.phyDefense = phyDefense;
	}

	public int getMagDefense() {
		return magDefense;
	}

	public void setMagDefense(int magDefense) {
		this.magDefense = magDefense;
	}

	public int getAttackChange() {
		return attackChange;
	}

	public void setAttackChange(int attackChange) {
		this.attackChange = attackChange;
	}

	public int getHpChange() {
		return hpChange;
	}

	public void setHpChange(int hpChange) {
		this.hpChange = hpChange;
	}

	public int getPhyDefenseChange() {
		return phyDefenseChange;
	}

	public void setPhyDefenseChange(int phyDefenseChange) {
		this.phyDefenseChange = phyDefenseChange;
	}

	public int getMagDefenseChange() {
		return magDefenseChange;
	}

	public void setMagDefenseChange(int magDefenseChange) {
		this.magDefenseChange = magDefenseChange;
	}

	public int getFosterCount() {
		return fosterCount;
	}

	public void setFosterCount(int fosterCount) {
		this.fosterCount = fosterCount;
	}
}
