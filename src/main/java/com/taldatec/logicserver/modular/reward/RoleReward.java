/*
 * Holds a role's pending personal rewards and the ids of server-wide rewards it has already
 * claimed, mirroring both lists into two byte arrays on the persisted RewardBean. parse decodes
 * the arrays when built from a stored bean. Each mutating method changes a list and then calls
 * build, which re-encodes both arrays and marks the bean for update, so the bean matches the lists
 * after every change.
 */
package com.taldatec.logicserver.modular.reward;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.reward.RewardBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoleReward extends BasePojo<RewardBean> {
    private static final Logger logger = LoggerFactory.getLogger(RoleReward.class);

    public RoleReward() {
        super(new RewardBean());
    }

    public RoleReward(RewardBean rewardBean) {
        super(rewardBean);
        // Field initializers run before this body, so the lists already exist when parse fills
        // them.
        parse();
    }

    private List<RoleRewardInfo> roleRewardDataList = new ArrayList<>();
    // 个人奖励ID-------------全服奖励需要一个个人领取的ID列表
    private List<Integer> roleReceiveDataList = new ArrayList<>();

    public List<RoleRewardInfo> getRoleRewardDataList() {
        return roleRewardDataList;
    }

    public void addRoleRewardData(RoleRewardInfo roleRewardInfo) {
        roleRewardDataList.add(roleRewardInfo);
        build();
    }

    /**
     * index is a position in the pending list; an out-of-range index is caught and gives false
     * with nothing rebuilt.
     */
    public boolean receiveRoleRewardData(int index) {
        try {
            roleRewardDataList.remove(index);
            build();
            return true;
        } catch (Exception e) {
            logger.error("个人奖励领取出现异常", e);
        }
        return false;
    }

    public List<Integer> getRoleReceiveDataList() {
        return roleReceiveDataList;
    }

    /**
     * Records a server-wide reward id as claimed; an id already in the list returns false, so the
     * same reward cannot be claimed twice.
     */
    public boolean receiveWordReward(int rewardId) {
        try {
            if (roleReceiveDataList.contains(rewardId)) {
                return false;
            }
            roleReceiveDataList.add(rewardId);
            build();
            return true;
        } catch (Exception e) {
            logger.error("全服奖励领取出现异常", e);
        }
        return false;
    }

    /**
     * Reward data is an int count followed by that many RoleRewardInfo records; claimed data is an
     * int count followed by that many int ids. A decoding error is logged and keeps the entries
     * read before it, and the two sections are decoded independently of each other.
     */
    public void parse() {
        if (getBean().getRewardData() == null) {
            return;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(getBean().getRewardData()));
        try {
            int size = 0;
            size = in.readInt();
            for (int i = 0; i < size; i++) {
                roleRewardDataList.add(new RoleRewardInfo(in));
            }
            in.close();
        } catch (Exception e) {
            logger.error("奖励数据解析错误", e);
        }

        DataInputStream receiveIn = new DataInputStream(new ByteArrayInputStream(getBean().getReceiveData()));
        try {
            int receiveSize = 0;
            receiveSize = receiveIn.readInt();
            for (int i = 0; i < receiveSize; i++) {
                roleReceiveDataList.add(receiveIn.readInt());
            }
            receiveIn.close();
        } catch (Exception e) {
            logger.error("奖励领取数据解析错误", e);
        }
    }

    /**
     * Rewrites both arrays from scratch on every call, in the same layout parse reads, so adding
     * or removing one entry re-encodes the whole of both lists.
     */
    public void build() {
        if (roleRewardDataList != null) {
            try {
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bout);
                out.writeInt(roleRewardDataList.size());
                for (RoleRewardInfo roleRewardInfo : roleRewardDataList) {
                    roleRewardInfo.build(out);
                }
                out.flush();
                out.close();
                getBean().setRewardData(bout.toByteArray());

                ByteArrayOutputStream receiveBout = new ByteArrayOutputStream();
                DataOutputStream receiveOut = new DataOutputStream(receiveBout);
                receiveOut.writeInt(roleReceiveDataList.size());
                for (Integer rewardId : roleReceiveDataList) {
                    receiveOut.writeInt(rewardId);
                }
                receiveOut.flush();
                receiveOut.close();
                getBean().setReceiveData(receiveBout.toByteArray());

                // The bean is marked for update only after both arrays were written without error.
                getBean().setOperatorType(OperateType.UPDATE);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
    }
}
