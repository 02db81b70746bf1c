package com.taldatec.data.enumflag;

/**
 * 属性类型枚举
 */
public enum AttributeType {
    /** 默认 */
    None(0),

    MaxHp(1), ///< 属性最大生命
    Attack(2), ///< 属性攻击
    MaxMp(3), ///< 属性最大能量
    PhyDefense(4), ///< 属性物理防御
    MagDefense(5), ///< 属性法术防御

    CritChance(6), ///< 属性暴击率
    CritChanceReduction(7), ///< 属性暴击率抗性
    CritEnhance(8), ///< 属性暴击伤害
    CritReduction(9), ///< 属性暴击伤害抗性

    ParryChance(10), ///< 属性招架率
    ParryChanceReduction(11), ///< 属性招架率抗性
    ParryEnhance(12), ///< 属性招架减免
    ParryReduction(13), ///< 属性招架减免抗性

    DamageEnhance(14), ///< 属性增加伤害
    DamageReduction(15), ///< 属性减少伤害

    /**
     * Per ten-thousand values: 1500 means 15%.
     */
    DamageEnhance2(16), ///< 属性增加伤害万分比
    DamageReduction2(17), ///< 属性减少伤害万分比

    HealEnhance(18),///< 属性加血修炼

    LifeDrain(19), ///< 属性吸血次数
    DefaultMp(20), ///< 属性默认能量
    DefaultHp(21); ///< 属性默认生命

    private final int value;

    AttributeType(int value) {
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
    public static AttributeType valueOf(int value) {
        // An unknown value gives null, not None, so callers must check for null.
        for (AttributeType type : AttributeType.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    /**
     * 通过名字获取枚举
     * @param name 名字
     * @return 枚举
     */
    public static AttributeType nameOf(String name) {
        // Matches the exact constant name, case-sensitive, because toString is not overridden
        // here. A null or unknown name gives null.
        for (AttributeType type : AttributeType.values()) {
            if (type.toString().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
