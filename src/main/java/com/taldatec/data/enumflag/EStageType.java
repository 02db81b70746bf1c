package com.taldatec.data.enumflag;

/**
 * 关卡类型
 */
public enum EStageType {
    Normal(1), ///< 普通
    Legend(2), ///< 传奇
    Activity(3), ///< 活动
    Tower(4), ///< 镇妖塔
    TowerElite(5), ///< 镇妖塔精英
    Rob(6), ///< 探险
    Arena(7), ///< 竞技场
    FairyPalace(8), /// 仙宫
    ;

    private final int value;

    EStageType(int value) {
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
    public static EStageType valueOf(int value) {
        // There is no default constant. Any value outside 1 to 8 gives null.
        for (EStageType type : EStageType.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
