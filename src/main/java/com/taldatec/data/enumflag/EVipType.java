/*
 * Maps each VIP-table entry type to a fixed integer code, and converts both ways: getValue gives a
 * constant's code, and valueOf(int) scans the constants for a code. Codes are not contiguous.
 * Single features use 0 to 21, and two blocks start at 100 and 200, where suffixed constants
 * follow their base in steps of one.
 */
package com.taldatec.data.enumflag;

/**
 * 包含VipTable的所有类型
 */

public enum EVipType {
    /**
     * 保底
     */
    None(0),

    /**
     * 强化暴击1
     */
    EquipStrengthenCrit2(1),

    /**
     * 强化暴击2
     */
    EquipStrengthenCrit3(2),

    /**
     * 关卡重置
     */
    LevelInfoResetting(3),

    /**
     * 试练重置
     */
    TowerResetting(4),

    /**
     * 试练一键挂机
     */
    TowerAuto(5),

    /**
     * 战斗快进
     */
    BattleSpeed(6),

    /**
     * 仙魂(玩家身上的魂石最大数量)
     */
    PlayerBagNum(7),

    /**
     * 一键洗劫次数限制
     */
    RobContinuation(8),

    /**
     * 一键洗劫连续执行间隔(秒)
     */
    RobAuto(9),

    /**
     * 金灵校准5星(一键校准)
     */
    FosterContinuation5(10),

    /**
     * 光灵校准15星(一键校准)
     */
    FosterContinuation10(11),

    /**
     * 灵兽加速，帮助好友
     */
    FairyHelpFriend(12),

    /**
     * 灵兽加速，中级
     */
    FairyMiddleInterval(13),

    /**
     * 灵兽加速，高级
     */
    FairyHighInterval(14),

    /**
     * 进度赛连续执行间隔
     */
    RankContinuation(15),

    /**
     * 扫荡
     */
    BattleSkip(16),

    /**
     * 限定卡池保底以及保底概率
     */
    EliteRaffleCardGuaranteed(17),

    /**
     * 购买试练重置次数
     */
    TowerEliteBuy(18),

    /**
     * 装备背包数量
     */
    EquipBagNum(19),

    /**
     * 饰品背包数量
     */
    AccessoryBagNum(20),

    /**
     * 圣器背包数量
     */
    ArtifactBagNum(21),

    /**
     * 金币商城物品购买次数限制
     */
    NormalShopGoodsLimit(100),
    /**
     * Each NormalShopGoodsLimit_N has code 100 + N, so _1 is 101 and _15 is 115.
     */
    NormalShopGoodsLimit_1(101),
    NormalShopGoodsLimit_2(102),
    NormalShopGoodsLimit_3(103),
    NormalShopGoodsLimit_4(104),
    NormalShopGoodsLimit_5(105),
    NormalShopGoodsLimit_6(106),
    NormalShopGoodsLimit_7(107),
    NormalShopGoodsLimit_8(108),
    NormalShopGoodsLimit_9(109),
    NormalShopGoodsLimit_10(110),
    NormalShopGoodsLimit_11(111),
    NormalShopGoodsLimit_12(112),
    NormalShopGoodsLimit_13(113),
    NormalShopGoodsLimit_14(114),
    NormalShopGoodsLimit_15(115),

    /**
     * 高阶商城免费刷新次数
     */
    SpecialShopFresh(200),
    /**
     * Each SpecialShopFresh_N has code 200 + N, so _5 is 205.
     */
    SpecialShopFresh_1(201),
    SpecialShopFresh_2(202),
    SpecialShopFresh_3(203),
    SpecialShopFresh_4(204),
    SpecialShopFresh_5(205);

    /**
     * Codes must stay unique, because valueOf returns the first constant in declaration order
     * whose code matches.
     */
    private final int value;

    EVipType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Overloads the built-in valueOf(String) and does a linear scan. For example, 105 gives
     * NormalShopGoodsLimit_5, while 22 matches nothing, so the result is null, which callers must
     * handle.
     */
    public static EVipType valueOf(int value) {
        for (EVipType type : EVipType.values()) {
            if (type.value == value)
                return type;
        }
        return null;
    }
}
