/*
 * Represents one reward or cost entry: a drop type, reference id, signed count and lucky type,
 * plus a cached list of DropInfo protocol messages that describe it. The constructors, setRefId,
 * setCount, setLuckyType and addDropGroup rebuild that cache, so getGoodInfoMsgList reflects the
 * values those calls set. For the DropGroup type the entry acts as a container, and its messages
 * are the flattened messages of every ChangeInfo inside its added groups rather than of its own
 * fields.
 */
package com.taldatec.logicserver.info.change;

import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.ELuckyType;
import com.taldatec.data.tower.AwardCritDefDataManager;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 物品掉落信息
 */
public class ChangeInfo {

    private EDropType dropType; 
    private int refId; 
    private int count; 
    private ELuckyType luckyType = ELuckyType.Normal; 
    /**
     * Only read when the drop type is DropGroup; groups are expanded into messages each time the
     * cache is rebuilt.
     */
    private List<DropGroup> dropGroupList = new ArrayList<DropGroup>();
    private List<S2C_Protocol.DropInfo> goodInfoMsgList = new ArrayList<S2C_Protocol.DropInfo>();

    public ChangeInfo(EDropType dropType, int refId, int count) {
        this.dropType = dropType;
        this.refId = refId;
        this.count = count;
        this.luckyType = ELuckyType.Normal;
        generateMsg();
    }

    public ChangeInfo(EDropType dropType, int refId, int count, ELuckyType luckyType) {
        this.dropType = dropType;
        this.refId = refId;
        this.count = count;
        this.luckyType = luckyType;
        generateMsg();
    }

    /**
     * Recurses into nested entries, so a group inside a group is expanded as well; a non-group
     * entry adds exactly one message built from its own type, count, ref id and lucky type.
     */
    private void buildGoodInfoMsgList(List<S2C_Protocol.DropInfo> goodInfoMsgList) {
        if (dropType == EDropType.DropGroup) {
            for (DropGroup dropGroup : dropGroupList) {
                for (ChangeInfo addGoodsInfo : dropGroup.getAllDropGoodsInfo()) {
                    addGoodsInfo.buildGoodInfoMsgList(goodInfoMsgList);
                }
            }
        } else {
            S2C_Protocol.DropInfo.Builder dropInfo = S2C_Protocol.DropInfo.newBuilder();
            dropInfo.setDropType(this.getDropType().getValue());
            dropInfo.setCount(this.getCount());
            dropInfo.setRefId(this.getRefId());
            dropInfo.setLuckyType(this.getLuckyType().getValue());
            goodInfoMsgList.add(dropInfo.build());
        }
    }

    public void generateMsg() {
        // The list is cleared first, so a rebuild replaces the old messages instead of appending
        // to them.
        goodInfoMsgList.clear();
        buildGoodInfoMsgList(goodInfoMsgList);
    }

    public void setGuId(int guId) {
    }

    public void addDropGroup(DropGroup dropGroup) {
        this.dropGroupList.add(dropGroup);
        generateMsg();
    }

    public EDropType getDropType() {
        return dropType;
    }

    public void setDropType(EDropType dropType) {
        this.dropType = dropType;
    }

    public int getRefId() {
        return refId;
    }

    public void setRefId(int refId) {
        this.refId = refId;
        generateMsg();
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        generateMsg();
    }

    public ELuckyType getLuckyType() {
        return luckyType;
    }

    public void setLuckyType(ELuckyType luckyType) {
        this.luckyType = luckyType;
        int addPercent = AwardCritDefDataManager.getInstance().getLuckyTypeAddtionPair().get(luckyType);
        // Scales the count by the table's addition in ten-thousandths, and the compound assignment
        // casts the float product back to int: 1500 gives a factor of 1.15, so a count of 200
        // becomes 230. Each call scales the current count again, so two calls multiply twice.
        this.count *= (1 + (float) addPercent / 10000);
        generateMsg();
    }

    public List<DropGroup> getDropGroupList() {
        return dropGroupList;
    }

    public List<S2C_Protocol.DropInfo> getGoodInfoMsgList() {
        return goodInfoMsgList;
    }

    /**
     * Emits "type,refId,count;" for each cached message: type 2, ref 100 and count 5 yield
     * "2,100,5;". A group entry therefore logs all of its flattened contents, and an empty cache
     * gives an empty string.
     */
    public String getAwardLogStr() {
        String str = "";
        for (S2C_Protocol.DropInfo dropInfo : this.getGoodInfoMsgList()) {
            int dropType = dropInfo.getDropType();
            int refId = dropInfo.getRefId();
            int count = dropInfo.getCount();
            str += (dropType + "," + refId + "," + count + ";");

        }
        return str;
    }

}
