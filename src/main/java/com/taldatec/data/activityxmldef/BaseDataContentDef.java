/*
 * Common attributes of every data content entry; guId is the key that AbstractXmlManager indexes
 * entries by and searches tabs with.
 */
package com.taldatec.data.activityxmldef;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

public class BaseDataContentDef {
    @XStreamAsAttribute
    protected int vipLevel;
    @XStreamAsAttribute
    protected int vipMultiple;
    @XStreamAsAttribute
    protected int guId;

    public int getVipLevel() {
        return vipLevel;
    }

    public int getVipMultiple() {
        return vipMultiple;
    }

    public int getGuId() {
        return guId;
    }
}
