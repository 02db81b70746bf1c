/*
 * A task entry: the task it refers to by taskRefId and the goods awarded for it. Its presence as a
 * tab's first entry makes that tab a task tab.
 */
package com.taldatec.data.activityxmldef;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

public class BaseTaskDataContentDef extends BaseDataContentDef {
    @XStreamAsAttribute
    protected int taskRefId;

    @XStreamImplicit(itemFieldName = "awardGood")
    protected List<BaseGoodDef> awardGoodList;

    public int getTaskRefId() {
        return taskRefId;
    }

    public List<? extends BaseGoodDef> getAwardGoodList() {
        return awardGoodList;
    }
}
