/*
 * Describes one item by drop type, reference id and count, and converts it into a change record, a
 * DropInfo protocol message or a log fragment.
 */
package com.taldatec.data.activityxmldef;

import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.protocol.S2C_Protocol;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

public class BaseGoodDef {
    @XStreamAsAttribute
    public EDropType dropType;
    @XStreamAsAttribute
    public int refId;
    @XStreamAsAttribute
    public int num;

    public ChangeInfo getChangeInfo() {
        return new ChangeInfo(dropType, refId, num);
    }

    public S2C_Protocol.DropInfo getMsg() {
        S2C_Protocol.DropInfo.Builder builder = S2C_Protocol.DropInfo.newBuilder();
        builder.setDropType(dropType.getValue());
        builder.setCount(num);
        builder.setRefId(refId);
        return builder.build();
    }

    /**
     * Ends each fragment with a semicolon so fragments can be concatenated; for refId 7 and num 3
     * the text ends in ",7,3;".
     */
    public String getAwardLogStr() {
        return dropType + "," + refId + "," + num + ";";
    }
}
