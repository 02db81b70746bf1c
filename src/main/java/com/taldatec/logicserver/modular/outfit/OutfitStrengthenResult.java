/*
 * Tallies a strengthening run. Each crit, success or failure call adds one attempt, a crit also
 * adds its level to the grade gain, and the return code is set separately.
 */
package com.taldatec.logicserver.modular.outfit;

/**
 * 装备强化结果：返回码、强化次数、暴击次数、提升等级
 */
public class OutfitStrengthenResult {
	private int returnCode;
	private int times;
	private int critTimes;
	private int upGrade;

	public OutfitStrengthenResult(int returnCode) {
		this.returnCode = returnCode;
	}

	/**
	 * 暴击强化，提升 level 级
	 */
	public void crit(int level) {
		times++;
		critTimes++;
		// A success and then a crit of 3 give times 2, critTimes 1 and upGrade 4.
		upGrade += level;
	}

	/**
	 * 普通强化成功，提升1级
	 */
	public void success() {
		times++;
		upGrade++;
	}

	/**
	 * 强化失败
	 */
	public void faile() {
		times++;
	}

	public int getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	public int getTimes() {
		return times;
	}

	public int getCritTimes() {
		return critTimes;
	}

	public int getUpGrade() {
		return upGrade;
	}
}
