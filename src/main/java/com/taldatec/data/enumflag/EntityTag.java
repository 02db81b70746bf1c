/*
 * Ties entity tags to codes 0 to 3, and valueOf(int) resolves a code back to its tag.
 */
package com.taldatec.data.enumflag;

public enum EntityTag {

    None(0),// 无
    BornPoint(1),// 出生点
    BattleRoot(2),// 加载特效的Point
    AutoFill(3);// 自动填充

    private final int value;

    EntityTag(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Returns null for any code outside 0 to 3.
     */
    public static EntityTag valueOf(int value) {
        for (EntityTag type : EntityTag.values()) {
            if (type.value == value)
                return type;
        }
        return null;
    }
}
