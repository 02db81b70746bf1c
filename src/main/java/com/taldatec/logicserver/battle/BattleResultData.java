/*
 * Data record of a battle outcome computed on the server: star level, round count, total and
 * largest damage per side, and each side's HP at the end. toString prints the arrays element by
 * element for the mismatch log in BattleInfo.
 */
package com.taldatec.logicserver.battle;

import com.taldatec.data.BaseDefData;

import java.util.Arrays;

public class BattleResultData extends BaseDefData{
	public int Star;//星级
	public int Round;//回合数
	public int BlueDamage;//蓝方总伤害
	public int RedDamage;//红方总伤害
	public int BlueMaxDamage;//蓝方最大伤害值
	public int RedMaxDamage;//红方最大伤害值
	public int BlueHPResult[];//蓝方结束时hp
	public int RedHPResult[];//红方结束时hp
	
	public String toString() {
		return "BattleResultData [Star=" + Star + ", Round=" + Round
				+ ", BlueDamage=" + BlueDamage + ", RedDamage=" + RedDamage
				+ ", BlueMaxDamage=" + BlueMaxDamage + ", RedMaxDamage="
				+ RedMaxDamage + ", BlueHPResult=" + Arrays.toString(BlueHPResult)
				+ ", RedHPResult=" + Arrays.toString(RedHPResult) + "]";
	}
	
}
