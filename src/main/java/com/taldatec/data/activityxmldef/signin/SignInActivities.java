/*
 * Describes the XML layout of the sign-in activity for XStream. Each activity has repeated tabs,
 * each tab has repeated role-level bands, and each band holds a list of task items carrying VIP
 * attributes. SignInActivitiesManager indexes every item and, for each player, picks one band of
 * one tab.
 */
package com.taldatec.data.activityxmldef.signin;

import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.activityxmldef.BaseRootXml;
import com.taldatec.data.activityxmldef.BaseTabDef;
import com.taldatec.data.activityxmldef.BaseTaskDataContentDef;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 签到活动配置类
 */
@XStreamAlias("signInActivities")
public class SignInActivities extends BaseRootXml {

    @Override
    public List<SignInActivity> getActivityList() {
        return activityList;
    }

    // 活动配置列表
    @XStreamImplicit(itemFieldName = "activity")
    private List<SignInActivity> activityList;

    // 签到活动定义
    public static class SignInActivity extends BaseActivityDef {

        @Override
        public List<Tab> getTabList() {
            return tabList;
        }

        // 页签列表
        @XStreamImplicit(itemFieldName = "tab")
        private List<Tab> tabList;
    }

    // 页签定义
    public static class Tab extends BaseTabDef {

        /**
         * The manager returns the tasks of the first band, in this order, whose level the role has
         * reached.
         */
        public List<Level> getLevelList() {
            return levelList;
        }

        // 等级段列表
        @XStreamImplicit(itemFieldName = "level")
        private List<Level> levelList;
    }

    /**
     * A band of sign-in tasks. Level is the minimum role level, and bands are tried in file order,
     * so higher thresholds come first.
     */
    public static class Level {
        public int getLevel() {
            return level;
        }

        // 级别
        @XStreamAsAttribute
        private int level;

        public List<DataContent> getDataContentList() {
            return dataContentList;
        }

        // 任务列表
        @XStreamImplicit(itemFieldName = "dataContent")
        private List<DataContent> dataContentList;
    }

    /**
     * Overrides the task base's VIP getters with values read from the vipLevel and vipMultiple
     * attributes of each dataContent element.
     */
    public static class DataContent  extends BaseTaskDataContentDef {

        @Override
        public int getVipLevel() {
            return vipLevel;
        }

        @Override
        public int getVipMultiple() {
            return vipMultiple;
        }

        // vip等级
        @XStreamAsAttribute
        private int vipLevel;
        // Vip充值倍数
        @XStreamAsAttribute
        private int vipMultiple;
    }
}
