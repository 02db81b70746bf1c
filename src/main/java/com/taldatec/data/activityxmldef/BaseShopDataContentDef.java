/*
 * A shop entry: a purchase limit, a time range kept as raw strings, and the goods paid and the
 * goods received, each read from repeated costGood and awardGood elements.
 */
package com.taldatec.data.activityxmldef;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

public class BaseShopDataContentDef extends BaseDataContentDef {
    @XStreamAsAttribute
    protected int maxBuy;
    /**
     * Kept as unparsed text; nothing here checks the format of fromTime or toTime.
     */
    @XStreamAsAttribute
    private String fromTime;
    @XStreamAsAttribute
    private String toTime;

    @XStreamImplicit(itemFieldName = "costGood")
    protected List<BaseGoodDef> costGoodList;

    @XStreamImplicit(itemFieldName = "awardGood")
    protected List<BaseGoodDef> awardGoodList;

    public String getFromTime() {
        return fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public int getMaxBuy() {
        return maxBuy;
    }

    public List<? extends BaseGoodDef> getCostGoodList() {
        return costGoodList;
    }

    public List<? extends BaseGoodDef> getAwardGoodList() {
        return awardGoodList;
    }
}
