/*
 * Links each activity type id to its activity manager and forwards liveness, the alive definition
 * and tab building to it. None carries no manager, so it is never alive, has no alive definition
 * and yields an empty tab list. The int valueOf does a linear scan and returns null for an unknown
 * id.
 */
package com.taldatec.data.enumflag;

import com.taldatec.data.activityxmldef.AbstractXmlManager;
import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.activityxmldef.cornucopia.CornucopiaActivitiesManager;
import com.taldatec.data.activityxmldef.getpower.GetPowerActivitiesManager;
import com.taldatec.data.activityxmldef.signin.SignInActivitiesManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.activity.ActivityTab;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动类型
 */
public enum EActivityType {
    /** 默认 */
    None(-1, null),

    /**
     * Each manager's getInstance runs when this enum class is first initialized.
     */
    SignIn(1, SignInActivitiesManager.getInstance()),
    GetPower(2, GetPowerActivitiesManager.getInstance()),
    Cornucopia(3, CornucopiaActivitiesManager.getInstance()),
    ;

    private final int value;
    private final AbstractXmlManager xmlManager;

    EActivityType(int value, AbstractXmlManager xmlManager) {
        this.value = value;
        this.xmlManager = xmlManager;
    }

    public int getValue() {
        return this.value;
    }

    public AbstractXmlManager getXmlManager() {
        return xmlManager;
    }


    /**
     * 通过值获取枚举
     * @param value 值
     * @return 枚举
     */
    public static EActivityType valueOf(int value) {
        for (EActivityType type : EActivityType.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    /**
     * 活动是否存活
     */
    public boolean isAlive() {
        return xmlManager != null && xmlManager.isAlive();
    }

    public BaseActivityDef getAliveActivtyDef() {
        if (xmlManager == null) {
            return null;
        }

        return xmlManager.getAliveActivityDef();
    }

    public List<ActivityTab> createBaseTabList(GamePlayer gamePlayer) {
        if (xmlManager == null) {
            // A fresh empty list on each call, never null.
            return new ArrayList<>();
        }

        return xmlManager.createBaseTabList(gamePlayer);
    }
}
