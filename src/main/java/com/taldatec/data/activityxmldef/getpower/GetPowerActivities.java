/*
 * Describes the XML layout of the money-tree activity for XStream. The root holds repeated
 * activity elements, each with repeated tab elements that hold shop-style content items.
 * GetPowerActivitiesManager walks activity, then tab, then item to index them.
 */
package com.taldatec.data.activityxmldef.getpower;

import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.activityxmldef.BaseRootXml;
import com.taldatec.data.activityxmldef.BaseShopDataContentDef;
import com.taldatec.data.activityxmldef.BaseTabDef;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 摇钱树活动配置类
 */
@XStreamAlias("getPowerActivities")
public class GetPowerActivities extends BaseRootXml {

    @Override
    public List<GetPowerActivity> getActivityList() {
        return activityList;
    }

    // 活动配置列表
    @XStreamImplicit(itemFieldName = "activity")
    private List<GetPowerActivity> activityList;

    // 摇钱树活动定义
    public static class GetPowerActivity extends BaseActivityDef {

        /**
         * Implicit list, so tab elements sit directly inside the activity element.
         */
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

        @Override
        public List<DataContent> getDataContentList() {
            return dataContentList;
        }

        // 内容列表
        @XStreamImplicit(itemFieldName = "dataContent")
        private List<DataContent> dataContentList;
    }

    /**
     * A shop item extended with two integer attributes: addDiamond, the diamonds one shake adds,
     * and probability, read as a plain number.
     */
    public static class DataContent extends BaseShopDataContentDef {

        public int getAddDiamond() {
            return addDiamond;
        }

        public int getProbability() {
            return probability;
        }

        // 摇一摇增加的钻石
        @XStreamAsAttribute
        private int addDiamond;
        // 概率
        @XStreamAsAttribute
        private int probability;
    }
}
