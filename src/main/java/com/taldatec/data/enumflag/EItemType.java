package com.taldatec.data.enumflag;

/**
 * 道具类型
 */
public enum EItemType {
    /** 默认 */
    None(0),

    FostBolus(1), ///< 培养丸
    AdvancedBolus(2), ///< 潜能药
    Box(3), ///< 宝箱
    RefineStone(4), ///< 强化石
    AccessoryRefineStone(5), ///< 饰品强化石
    WakeUpBolus(6), ///< 觉醒丸
    DestinyStone(7), ///< 契合石
    RefreshToken(8), ///< 探险刷新令
    PracticeMirror(9), ///< 探险驯养时的镜子
    RedCardElite(10),///< 红将抽卡券
    FreeRobCard(11),///< 免费探险券
    ArtifactStone(12), ///< 神器强化石
    FashionElite(13), ///<时装抽卡券
    ;

    private final int value;

    EItemType(int value) {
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
    public static EItemType valueOf(int value) {
        // Lookup goes by these numbers, not declaration order, so reordering constants leaves
        // lookups unchanged. An unknown value gives null.
        for (EItemType type : EItemType.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
