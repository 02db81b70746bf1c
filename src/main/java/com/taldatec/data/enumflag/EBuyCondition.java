/*
 * Purchase conditions, each checking a required value against the player. None and the base canBuy
 * allow every purchase, while the int valueOf returns null for an unknown value.
 */
package com.taldatec.data.enumflag;

import com.taldatec.logicserver.GamePlayer;

/**
 * 购买条件类型
 */
public enum EBuyCondition {
    /** 默认 */
    None(0),

    PvpTopRank(1) {
        @Override
        public boolean canBuy(int needValue, GamePlayer player) {
            // Lower rank numbers are better: with needValue 100, a top rank of 30 passes and 150
            // fails.
            return needValue >= player.roleModular.getTopPvpRank();
        }
    },
    TowerStar(2) {
        @Override
        public boolean canBuy(int needValue, GamePlayer player) {
            // Passes when the player's historical tower stars reach needValue.
            return needValue <= player.towerModular.getTower().getBean().getHistoryStar();
        }
    }
    ;

    private final int value;

    EBuyCondition(int value) {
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
    public static EBuyCondition valueOf(int value) {
        for (EBuyCondition type : EBuyCondition.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    public boolean canBuy(int needValue, GamePlayer player) {
        return true;
    }
}
