/*
 * Raffle card kinds keyed by int value, with valueOf doing a linear scan and returning the
 * matching constant or null for an unknown value.
 */
package com.taldatec.data.enumflag;

/**
 * 抽卡类型
 */
public enum ERaffleCardType {
    Normal(1),  ///< 普通抽
    Elite(2),   ///< 绿色抽

    ;

    private final int value;

    ERaffleCardType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }


    /**
     * 通过值获取枚举
     * 
     * @param value 值
     * @return 枚举
     */

    public static ERaffleCardType valueOf(int value) {
        for (ERaffleCardType type : ERaffleCardType.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

}
