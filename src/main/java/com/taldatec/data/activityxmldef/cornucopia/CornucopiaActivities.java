/*
 * Describes the XML layout of the festival gift activity for XStream. The root holds repeated
 * activity elements. Each activity has a shop tab, whose goods are grouped into role-level bands,
 * and a task tab with a flat task list. CornucopiaActivitiesManager reads this tree after loading,
 * indexes every goods and task item, and picks a level band for each player.
 */
package com.taldatec.data.activityxmldef.cornucopia;

import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.activityxmldef.BaseRootXml;
import com.taldatec.data.activityxmldef.BaseShopDataContentDef;
import com.taldatec.data.activityxmldef.BaseTabDef;
import com.taldatec.data.activityxmldef.BaseTaskDataContentDef;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 节日豪礼活动定义类
 */

@XStreamAlias("cornucopiaActivities")
public class CornucopiaActivities extends BaseRootXml {

    @Override
    public List<CornucopiaActivity> getActivityList() {
        return activityList;
    }

    // 活动配置列表
    @XStreamImplicit(itemFieldName = "activity")
    private List<CornucopiaActivity> activityList;

    // 节日豪礼活动定义
    public static class CornucopiaActivity extends BaseActivityDef {
        public Tab1 getTab1() {
            return tab1;
        }

        public Tab2 getTab2() {
            return tab2;
        }

        // 页签定义
        private Tab1 tab1;
        private Tab2 tab2;
    }

    // 页签定义1
    @XStreamAlias("tab1")
    public static class Tab1 extends BaseTabDef {

        /**
         * The manager scans bands in file order and takes the first band whose level the role has
         * reached, so bands are expected with the highest threshold first.
         */
        public List<Level> getLevelList() {
            return levelList;
        }

        public int getInterval() {
            return interval;
        }

        // 刷新时间S
        @XStreamAsAttribute
        private int interval;

        // 商品等级段列表
        @XStreamImplicit(itemFieldName = "level")
        private List<Level> levelList;
    }

    /**
     * One role-level band of shop goods. Level is the minimum role level, read from an attribute
     * and compared with >= by the manager.
     */
    public static class Level {
        public int getLevel() {
            return level;
        }

        // 级别
        @XStreamAsAttribute
        private int level;

        public List<BaseShopDataContentDef> getDataContentList() {
            return dataContentList;
        }

        // 商品列表
        @XStreamImplicit(itemFieldName = "dataContent")
        private List<BaseShopDataContentDef> dataContentList;
    }

    // 页签定义
    @XStreamAlias("tab2")
    public static class Tab2 extends BaseTabDef {

        @Override
        public List<BaseTaskDataContentDef> getDataContentList() {
            return dataContentList;
        }

        // 任务列表
        @XStreamImplicit(itemFieldName = "dataContent")
        private List<BaseTaskDataContentDef> dataContentList;
    }
}
