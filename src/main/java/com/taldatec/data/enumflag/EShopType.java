package com.taldatec.data.enumflag;

/**
 * 商店类型枚举
 */
public enum EShopType {
    /** 默认 */
    None(0),

    Mysterious(1), ///< 神秘商店
    Special(2), ///< 神将商店
    Arena(3), ///< 竞技场商店
    XianGong(4), ///< 仙宫商店
    QuashSoulTower(5), ///< 镇妖塔商店
    Diamond(6), ///< 钻石商店
    Alliance(7), ///< 军团商店
    ;

    private final int value;

    EShopType(int value) {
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
    public static EShopType valueOf(int value) {
        // 0 maps to None. Any value outside 0 to 7 gives null.
        for (EShopType type : EShopType.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
