/*
 * Top element of every activity XML table: the repeated activity elements, which
 * AbstractXmlManager.handlerData walks to build its indexes.
 */
package com.taldatec.data.activityxmldef;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 描述:所有活动表的根元素类型
 */
public class BaseRootXml {
    @XStreamImplicit(itemFieldName = "activity")
    protected List<BaseActivityDef> activityList;

    public List<? extends BaseActivityDef> getActivityList() {
        return activityList;
    }
}
