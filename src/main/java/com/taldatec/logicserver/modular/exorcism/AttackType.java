/*
 * Attack choices for an exorcism battle, each mapped to a wire value, the buff ids used during the
 * fight and a YIXING cost. Allout costs twice the base constant, and either cost is halved inside
 * a daily time window.
 */
package com.taldatec.logicserver.modular.exorcism;

import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.net.util.DateUtils;

import java.util.Date;

public enum AttackType {
    Normal("普通攻击", 1, new Integer[]{90002}),
    Allout("全力一击", 2, new Integer[]{90001, 90002});

    private final String name;
    private final int value;
    private final Integer[] buffId;

    private AttackType(String name, int value, Integer[] buffId) {
        this.name = name;
        this.value = value;
        this.buffId = buffId;
    }

    /**
     * Linear search over the constants; returns null for any value with no matching constant.
     */
    public static AttackType valueOf(int value) {
        for (AttackType type : AttackType.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    public Integer[] getBuffId() {
        return buffId;
    }

    public int getYixingCost(long dateTime) {
        int normalCostNum = this == Allout ? (ConstantDefData.YIXING_COST_NUM * 2) : ConstantDefData.YIXING_COST_NUM;
        Date date = new Date(dateTime);
        Date offBegain = DateUtils.getHHMM2Today(12, 0);
        Date offEnd = DateUtils.getHHMM2Today(14, 0);
        // The window is exclusive at both bounds, and the halving truncates. For example, with a
        // base of 5, Normal costs 5, or 2 inside the window, and Allout costs 10, or 5 inside the
        // window.
        if (offBegain.before(date) && offEnd.after(date)) {
            return normalCostNum / 2;
        }
        return normalCostNum;
    }
}
