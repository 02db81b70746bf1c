/*
 * Holds one activity element of the XML table: its key, its three date strings read as attributes,
 * and its tabs read from repeated tab children.
 */
package com.taldatec.data.activityxmldef;

import com.taldatec.logicserver.util.GameUtil;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 描述:BaseRootXml子元素
 */
public class BaseActivityDef {
    @XStreamAsAttribute
    protected int activityParam;

    /**
     * These are date strings in yyyy-MM-dd HH:mm:ss form, as parsed by AbstractXmlManager; a null
     * startDate makes the activity count as always alive.
     */
    @XStreamAsAttribute
    protected String startDate;
    @XStreamAsAttribute
    protected String endDate;
    @XStreamAsAttribute
    protected String prizeDate;
    @XStreamImplicit(itemFieldName = "tab")
    protected List<BaseTabDef> tabList;

    public int getActivityParam() {
        return activityParam;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getPrizeDate() {
        return prizeDate;
    }

    public List<? extends BaseTabDef> getTabList() {
        return tabList;
    }

    @Override
    public String toString() {
        return GameUtil.toString(this);
    }
}
