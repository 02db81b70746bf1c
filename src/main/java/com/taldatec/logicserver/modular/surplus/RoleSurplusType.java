/*
 * Enumerates the usage counters, each with the number stored in RoleSurplusBean's type field and
 * the reset kind that clears it.
 */
package com.taldatec.logicserver.modular.surplus;

import com.taldatec.data.enumflag.EResetType;

/**
 * 角色已使用次数类型
 */
public enum RoleSurplusType {
	None(0, EResetType.None),// 占位
	CompoundAccessoryPiece(1, EResetType.None),// 合成饰品碎片次数
	TodayFreeNormalTimes(2, EResetType.Daily),// 今日免费普通召唤次数
	ExcellentTimes(3, EResetType.None),// 福地仙池钻石召唤次数
	RobAccessoryPiece(4, EResetType.None),// 抢夺饰品碎片次数
	ArenaChallenge(5, EResetType.None),// 竞技场挑战次数
	YuanbaoExcellentRaffleCard(6, EResetType.None),// 卷轴抽牌次数
	SignInTimes(7, EResetType.None),// 补签次数
	GmPassDay(8, EResetType.None),// 直接通过副本天数

	GangAddBankroll(9, EResetType.Daily),// 公会捐助次数

	TowerReset(10, EResetType.Daily),// 镇妖塔普通挑战次数

	TowerEliteChallenge(11, EResetType.Daily),// 镇妖塔精英挑战次数
	TowerEliteBuy(12, EResetType.Daily),// 镇妖塔精英重置次数
	FairyPalaceHelpFriend(13, EResetType.Daily), // 仙宫助战次数


	;

	/**
	 * Must stay unique, since valueOf(int) returns the first constant with a matching number.
	 */
	private final int value;
	private final EResetType resetType;

	private RoleSurplusType(int value, EResetType resetType) {
		this.value = value;
		this.resetType = resetType;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Plain equality, so a reset with EResetType.None would match every type declared with None.
	 */
	public boolean isResetable(EResetType resetType) {
		return this.resetType == resetType;
	}

	/**
	 * Scans the constants in order and returns null when no constant has that number.
	 */
	public static RoleSurplusType valueOf(int value) {
		for (RoleSurplusType type : RoleSurplusType.values()) {
			if (type.value == value)
				return type;
		}
		return null;
	}
}
