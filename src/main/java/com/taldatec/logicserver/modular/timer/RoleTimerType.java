/*
 * Lists each per-role timer with the integer code stored as the bean's type, the reset type it
 * reacts to, and whether load must create it when it is absent. valueOf(int) maps stored codes
 * back to constants, and isResetable matches reset events against each constant.
 */
package com.taldatec.logicserver.modular.timer;

import com.taldatec.data.enumflag.EResetType;

/**
 * 时间类型描述
 */
public enum RoleTimerType {
	/***
	 * 占位的
	 */
	None(0, EResetType.None),

	/**
	 * 体力固定时间恢复到最大值
	 ***/
	PowerRecoverTime(1, EResetType.None, true),

	/**
	 * 精力固定时间恢复到最大值
	 ***/
	EnergyRecoverTime(2, EResetType.None, true),

	/**
	 * 上次重置时间
	 ***/
	LastResetTime(3, EResetType.None, true),

	/**
	 * 抢夺保护时间
	 */
	RobSafeTime(4, EResetType.None),

	/**
	 * 夜行杀手保护时间
	 */
	YixingRecoverTime(5, EResetType.None, true),

	/***
	 * 免费抽卡推荐次数
	 */
	RecommendPoint(6, EResetType.None),

	/** 下次免费时间-普通 */
	NextFreeNormalTime(7, EResetType.None),

	/** 下次免费时间-灵玉 */
	NextFreeExcellentTime(8, EResetType.None),

	/** 聚宝之力的CD时间 **/
	CornucopiaCdTime(9, EResetType.None),

	/** 聚宝之力的开始时间 **/
	CornucopiaTaskTime(10, EResetType.None),

	/** 申请加入帮会的CD **/
	RequestJoinGangCdTime(11, EResetType.None),

	/** Gm指令改变时间 **/
	GmChangeTime(12, EResetType.None),
	;

	private final int value;

	private final EResetType resetType;

	/**
	 * Not final because only the three-argument constructor sets it; constants built with the
	 * two-argument constructor stay false.
	 */
	private boolean isMust = false;

	private RoleTimerType(int value, EResetType resetType) {
		this.value = value;
		this.resetType = resetType;
	}

	private RoleTimerType(int value, EResetType resetType, boolean isMust) {
		this(value, resetType);
		this.isMust = isMust;
	}

	public int getValue() {
		return value;
	}

	/**
	 * 是否需要在重置时重置
	 * 
	 * @param resetType
	 * @return
	 */
	public boolean isResetable(EResetType resetType) {
		// Every constant here is configured with EResetType.None, so only a reset of that type
		// matches.
		return this.resetType == resetType;
	}

	/**
	 * Linear scan over the values; a code with no matching constant returns null rather than
	 * throwing.
	 */
	public static RoleTimerType valueOf(int value) {
		for (RoleTimerType type : RoleTimerType.values()) {
			if (type.value == value)
				return type;
		}
		return null;
	}

	public boolean isMust() {
		return isMust;
	}
}
