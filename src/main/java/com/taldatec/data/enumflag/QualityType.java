/*
 * Quality grades with codes 0 to 7, in the same order as declaration, so for each constant
 * getValue equals ordinal(). valueOf(int) turns a code back into a grade.
 */
package com.taldatec.data.enumflag;

/**
 * 品质类型，用于Item、Equip、Card枚举
 */

public enum QualityType {

    /**
     * 无，可用于判定未获得的卡牌
     */
    None(0),

    /**
     * 白色品质
     */
    White(1),

    /**
     * 绿色品质
     */
    Green(2),

    /**
     * 蓝色品质
     */
    Blue(3),

    /**
     * 紫色品质
     */
    Purple(4),

    /**
     * 橙色品质
     */
    Orange(5),

    /**
     * 红色品质
     */
    Red(6),

    /**
     * 主角专用品质
     */
    MainRole(7);

    private final int value;

    QualityType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for codes outside 0 to 7, so a caller that reads an unknown code gets null, not
     * None.
     */
    public static QualityType valueOf(int value) {
        for (QualityType type : QualityType.values()) {
            if (type.value == value)
                return type;
        }
        return null;
    }
}
