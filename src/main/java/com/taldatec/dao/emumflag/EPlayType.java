/*
 * Enumerates gameplay categories, each with an integer code and a display label, grouped by
 * thousands: 1xxx cards, 2xxx accessories and outfits, 3xxx shops, 4xxx chapters, and higher
 * ranges for tasks, recovery, rewards, friends, gangs, artifacts and sign-in. valueOf(int) maps a
 * code back to its constant. getChapterPlayType maps a chapter object's runtime class to the
 * matching chapter category. The change-path enums in this package point into these constants.
 */
package com.taldatec.dao.emumflag;

import com.taldatec.logicserver.modular.chapter.ActivityChapter;
import com.taldatec.logicserver.modular.chapter.Chapter;
import com.taldatec.logicserver.modular.chapter.FairyPalaceChapter;
import com.taldatec.logicserver.modular.chapter.LegendChapter;
import com.taldatec.logicserver.modular.chapter.TowerChapter;
import com.taldatec.logicserver.modular.chapter.TowerEliteChapter;

/**
 * 玩法枚举
 */
public enum EPlayType {

	/**
	 * None uses -1 and Birth uses 0, so both sit outside the grouped ranges.
	 */
	None(-1, "无"), Birth(0, "出生给予"),

	CardFoster(1001, "卡牌培养"), CardLevelUp(1002, "卡牌升级"), CardAdvanced(1003,
			"卡牌突破"), CardReduction(1004, "卡牌归原"), CardDecompose(1005, "卡牌分解"), CardWakeUp(
			1006, "卡牌觉醒"), RaffleCard(1007, "抽卡"), 
			MainCardLevelUp(1009, "主角升级")
			,

	AccessoryRefine(2001, "饰品精练"), AccessoryStrengthen(2002, "饰品强化"), AccessoryReduction(
			2003, "饰品归原"),

	OutfitStrengthen(2004, "装备强化"), OutfitRefine(2005, "装备精练"), OutfitDecompose(
			2006, "装备分解"),

	SpecialShop(3001, "特殊商店"), BuyTowerSecret(3002, "购买妖塔秘宝"), NormalShop(3003,
			"普通商店"), ItemBox(3004, "使用物品"),
			ActivityShop(3005,"活动商店"),
			
	NormalChapter(4001, "普通副本"), LegendChapter(4002, "寻仙副本"), ActivityChapter(
			4003, "活动副本"), TowerChapter(4004, "镇魂塔副本"), TowerEliteChapter(4005,
			"镇魂塔精英副本"), RobChapter(4006, "抢夺副本"), ArenaChapter(4007, "竞技场副本"), 
			FairyPalaceChapter(4008,"仙府副本"),
			Exorcism(4009, "驱魔密境"),
			FairyPatrol(4010, "仙府巡逻（炼丹）"),
			FairyKillMonster(4011,"仙府除妖"),
			Rob(4012, "夺宝"),
			TowerReset(4013, "镇魂塔重置"),
			ResetChapter(4014, "普通副本重置"),
			
	DailyTask(5001, "日常任务"), Achieve(5002, "成就"), Activity7(5003, "7日活动"),
	Recover(6001, "定时恢复"), GM(6002, "GM"), RoleReward(7001, "奖励"), 
	StageReward(7002, "章节星级奖励"),
	Friend(8001, "好友"), Sale(8002, "道具卖出"),Practice(8003, "灵修"),
	CreateGang(9001,"创建帮派"),
	GangBuild(9002,"帮派加固"),
	GangBuildRewardReceive(9003,"帮派加固奖励领取"),
	GangChangeLeader(9004,"帮派帮主弹劾操作"),
	ArtifactStrengthen(10001, "法宝强化"),
	SignIn(11001,"签到"),
	Cornucopia(11002,"聚宝"),
	GetPower(11003,"领体力")
	;

	private final int value;

	/**
	 * This field is separate from the enum's built-in name: getName returns the label, while
	 * name() still returns the constant identifier.
	 */
	private final String name;

	private EPlayType(int value, String name) {
		this.value = value;
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	/**
	 * Scans every constant and returns null for an unmatched code: valueOf(4009) gives Exorcism,
	 * while valueOf(1008) gives null.
	 */
	public static EPlayType valueOf(int value) {
		for (EPlayType type : EPlayType.values())
			if (type.value == value) {
				return type;
			}
		return null;
	}

	/**
	 * Checks the chapter subclasses in the order written. Any other chapter, including null, falls
	 * back to NormalChapter, so RobChapter and ArenaChapter are never returned here.
	 */
	public static EPlayType getChapterPlayType(Chapter chapter) {
		if (chapter instanceof LegendChapter) {
			return EPlayType.LegendChapter;

		} else if (chapter instanceof ActivityChapter) {
			return EPlayType.ActivityChapter;

		} else if (chapter instanceof FairyPalaceChapter) {
			return EPlayType.FairyPalaceChapter;

		} else if (chapter instanceof TowerChapter) {
			return EPlayType.TowerChapter;

		} else if (chapter instanceof TowerEliteChapter) {
			return EPlayType.TowerEliteChapter;

		} else {
			return EPlayType.NormalChapter;
		}
	}
}
