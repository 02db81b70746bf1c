package com.taldatec.data.enumflag;

/**
 * 开放功能类型
 */
public enum EOpenModularType {
    /**
     * There is no None constant. Values run 1 to 41 with no gaps.
     */
    Formation(1), ///<阵容
    RoleUplevel(2),///<升级
    EquipEnhance(3),///<装备强化
    SpecialSkill1(4),
    Battle2(5),
    Battle3(6),
    RoleAdvance(7),///<进阶
    Battle4(8),
    Foster(9),///<培养
    Pvp(10),///<竞技场
    SetSpeedX2(11), ///< 变速2倍
    Destiny(12),    ///< 缘分
    Rob(13),        ///< 强抢
    Battle5(14),
    NormalChapterSweep(15), ///<普通副本横扫
    Tower(16),          ///< 除妖镇塔
    Battle6(17),
    SetSpeedX3(18), ///< 变速3倍
    ActivityChapter(19),///<活动副本
    LegendChapter(20),///<传奇副本
    OutfitRefine(21),///< 锻造
    FairyPalace(22), ///< 仙宫
    Practice(23),    ///< 武将驯养
    Exorcism(24),    ///< 妖魔降临
    Rob5Combo(25),   ///< 强抢五连抽
    AccessoryRefine(26),///< 饰品炼化
    WakeUp(27),          ///< 幻兽觉醒
    WakeUpShop(28),      ///< 觉醒商店主界面
    NormalHardChapter(29),  ///< 普通副本困难模式
    ExorcismPassover(30),   ///< 妖魔越限
    Pvp5Combo(31),          ///< 竞技场五次匹配
    SpecialSkill2(32), 
    Partner(33),         ///< 武将培养界面
    DailyTaskAchieve(34),    ///< 日常任务/成就
    RaffleCard(35),         ///<抽卡
    Friend(36),
    PvpRank(37),
    Ring(38),
    Jade(39),
    SkipBattle(40),
    SpecialShop(41),
    
    ;

    private final int value;

    EOpenModularType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }


    /**
     * 通过值获取枚举
     * @param value 值
     * @return 枚举
     */
    public static EOpenModularType valueOf(int value) {
        // 0 and any value above 41 give null, so callers must check for null.
        for (EOpenModularType type : EOpenModularType.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
