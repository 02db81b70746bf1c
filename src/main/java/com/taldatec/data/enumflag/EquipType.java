/*
 * Equipment slot types with codes 1 to 7, plus a test that splits them into accessories and the
 * other slots.
 */
package com.taldatec.data.enumflag;

/**
 * 装备类型枚举
 */

public enum EquipType {

    /**
     * 武器
     */
    Weapon(1),

    /**
     * 头盔
     */
    Helmet(2),

    /**
     * 战甲
     */
    Armour(3),

    /**
     * 腰带
     */
    Belt(4),

    /**
     * 戒指
     */
    Ring(5),

    /**
     * 玉佩
     */
    Jade(6),

    /**
     * 经验饰品
     */
    ExpAccessory(7);

    private final int value;

    EquipType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * There is no code 0, so valueOf(0) returns null, as does any code outside 1 to 7.
     */
    public static EquipType valueOf(int value) {
        for (EquipType type : EquipType.values()) {
            if (type.value == value)
                return type;
        }
        return null;
    }

    /**
     * True only for Ring, Jade and ExpAccessory. The cost managers use the other four types
     * (Weapon, Helmet, Armour, Belt) as field names, so a new non-accessory type needs a matching
     * field there.
     */
    public boolean isAccessory() {
        return this == EquipType.Ring
                || this == EquipType.Jade
                || this == EquipType.ExpAccessory;
    }
}
