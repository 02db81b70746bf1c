package com.taldatec.data.enumflag;

/**
 * 掉落类型
 */
public enum EDropType {
    /** 默认 */
    None(0),

    Coin(1), ///< 金币
    Diamond(2), ///< 钻石
    Exp(3), ///< 经验
    Role(4), ///< 武将
    Equip(5), ///< 装备
    Item(6), ///< 道具
    RolePiece(7), ///< 武将碎片
    EquipPiece(8), ///< 装备碎片
    DropGroup(9), ///< 掉落组
    AccessoryPiece(10), ///< 饰品的碎片
    /**
     * Value 11 is not used, so valueOf(11) gives null.
     */
    JingYuan(12),  ///< 精元 
    Popular(13), ///< 人气
    WakeUpEquip(14), ///< 觉醒材料（洗练石）
    SoulJage(15), ///< 玉玺魂魄
    YiXing(16), ///< 意兴类型
    XianGong(17), ///< 仙宫币
    Energy(18), ///< 行动力
    Power(19), ///< 体力
    Artifact(20), ///< 神器
    ArtifactPiece(21), ///< 神器碎片
    Honor(22),
    Fashion(23), ///< 时装
    ;

    private final int value;

    EDropType(int value) {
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
    public static EDropType valueOf(int value) {
        // An unknown value gives null, not None.
        for (EDropType type : EDropType.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
