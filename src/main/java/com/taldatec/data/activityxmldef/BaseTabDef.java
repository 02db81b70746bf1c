/*
 * One tab of an activity: its id, its display name and its data content entries.
 */
package com.taldatec.data.activityxmldef;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 描述:ActivityDef子元素
 */
public class BaseTabDef {

    @XStreamAsAttribute
    protected int tabId;
    @XStreamAsAttribute
    protected String tabName;
    /**
     * createBaseTabList reads only the first entry here to decide whether the tab becomes a task
     * tab or a shop tab.
     */
    @XStreamImplicit(itemFieldName = "dataContent")
    protected List<BaseDataContentDef> dataContentList;

    public int getTabId() {
        return tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public List<? extends BaseDataContentDef> getDataContentList() {
        return dataContentList;
    }
}
