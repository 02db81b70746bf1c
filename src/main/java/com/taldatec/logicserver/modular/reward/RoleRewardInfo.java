/*
 * One reward entry: a title, a description, a creation time and a list of goods, plus an id that
 * only server-wide rewards set (otherwise it stays -1). The entry writes itself to and reads
 * itself from a binary record, and grants its goods to a player when claimed.
 */
package com.taldatec.logicserver.modular.reward;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.util.AddGoods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 个人奖励数据--------1.全服推送奖励  2.个人推送奖励
 */
public class RoleRewardInfo {
    private static final Logger logger = LoggerFactory.getLogger(RoleRewardInfo.class);

    /**
     * Not part of the binary record, so an entry read back by parse keeps -1.
     */
    private int id = -1;
    private String title;

    private String des;

    private long createTime;

    private List<ChangeInfo> rewardGoodsList = new ArrayList<>();

    public RoleRewardInfo(int id, String title, String des, long createTime, List<ChangeInfo> rewardGoodsList) {
        this(title, des, createTime, rewardGoodsList);
        this.id = id;
    }


    public RoleRewardInfo(String title, String des, long createTime, List<ChangeInfo> rewardGoodsList) {
        this.title = title;
        this.des = des;
        this.createTime = createTime;
        this.rewardGoodsList = rewardGoodsList;
    }

    public RoleRewardInfo(DataInputStream in) {
        parse(in);
    }

    /**
     * Reads fields in the order build writes them: title and description as UTF strings, creation
     * time as a long, then a goods count and, for each good, three ints for drop type value, ref
     * id and count. A failure is logged and leaves the fields read so far.
     */
    public void parse(DataInputStream in) {
        try {
            title = in.readUTF();
            des = in.readUTF();
            createTime = in.readLong();
            int size = 0;
            size = in.readInt();
            for (int i = 0; i < size; i++) {
                // Java evaluates arguments left to right, so the three ints are consumed as type,
                // ref id, count, matching build.
                rewardGoodsList.add(new ChangeInfo(EDropType.valueOf(in.readInt()), in.readInt(), in.readInt()));
            }
        } catch (Exception e) {
            logger.error("奖励数据解析错误", e);
        }
    }

    public void build(DataOutputStream out) {
        try {
            out.writeUTF(title);
            out.writeUTF(des);
            out.writeLong(createTime);
            out.writeInt(rewardGoodsList.size());
            for (ChangeInfo addGoodsInfo : rewardGoodsList) {
                out.writeInt(addGoodsInfo.getDropType().getValue());
                out.writeInt(addGoodsInfo.getRefId());
                out.writeInt(addGoodsInfo.getCount());
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Each good is granted by constructing an AddGoods tagged as a role reward; an exception gives
     * REWARD_ERROR with the goods before it already granted, and a null goods list gives SUCCESS
     * with nothing granted.
     */
    public int receiveReward(GamePlayer player) {

        try {
            if (rewardGoodsList != null) {
                for (ChangeInfo addGoodsInfo : rewardGoodsList) {
                    new AddGoods(player, addGoodsInfo, EPlayType.RoleReward);
                }
            }
            return ErrorCodeDefData.SUCCESS;
        } catch (Exception e) {
            logger.error("奖励发放出现异常：", e);
        }
        return ErrorCodeDefData.REWARD_ERROR;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<ChangeInfo> getRewardGoodsList() {
        return rewardGoodsList;
    }
}
