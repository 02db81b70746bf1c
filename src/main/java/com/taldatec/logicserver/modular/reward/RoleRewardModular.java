/*
 * Per-player reward mailbox combining two sources. The first is server-wide rewards from the
 * reward definition table that this role has not yet claimed, rebuilt in memory on load; the
 * second is personal rewards stored in RoleReward. load must run first, since the other methods
 * use the RoleReward it creates. The client sees one list with server-wide entries first and
 * personal ones after, claims by position in that list, and gets the whole list resent after each
 * change.
 */
package com.taldatec.logicserver.modular.reward;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.reward.RewardBean;
import com.taldatec.dao.sql.logic.reward.RewardDataProvider;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.rewarddef.RewardDefData;
import com.taldatec.data.rewarddef.RewardDefDataManager;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.List;

public class RoleRewardModular extends ResidentModular implements IRoleRewardModular {
    private RewardDataProvider roleRewardDataProvider = RewardDataProvider.getInstance();
    private List<RoleRewardInfo> roleWordRewardList = new ArrayList<>();
    private RoleReward roleReward;

    @Override
    public int load() {
        // With no stored row, a new bean for this role is marked ADD, so the first save inserts
        // it.
        RewardBean rewardBean = roleRewardDataProvider.getRewardBean(player.getJoinGameRoleId());
        if (rewardBean != null) {
            roleReward = new RoleReward(rewardBean);
        } else {
            roleReward = new RoleReward();
            roleReward.getBean().setRoleId(player.getJoinGameRoleId());
            roleReward.getBean().setOperatorType(OperateType.ADD);
        }
        initWordRewardList();
        return ErrorCodeDefData.SUCCESS;
    }


    /**
     * 初始化全服奖励列表
     */
    private void initWordRewardList() {
        // Each definition whose ID is not in the claimed list becomes an entry whose goods come
        // from its drop group now and whose time is the load time, so these entries are
        // regenerated on every load rather than stored.
        roleWordRewardList.clear();
        for (RewardDefData rewardDefData : RewardDefDataManager.getInstance().getDataMap().values()) {
            if (!roleReward.getRoleReceiveDataList().contains(rewardDefData.ID)) {
                DropGroup dropGroup = new DropGroup(player, rewardDefData.DropGroupId, EPlayType.RoleReward);
                roleWordRewardList.add(new RoleRewardInfo(rewardDefData.ID, rewardDefData.Title, rewardDefData.Des, System.currentTimeMillis(), dropGroup.getAllDropGoodsInfo()));
            }
        }
    }

    @Override
    public void registerListener() {
    }

    @Override
    public void save() {
        roleRewardDataProvider.savePojo(roleReward);
    }

    @Override
    public void onRoleJoinGame() {
        sendAllRewardInfo();
    }

    /**
     * 1.个人奖励----奖励放入个人账户
     *
     * @param roleRewardInfo 奖励信息
     */
    @Override
    public void addReward(RoleRewardInfo roleRewardInfo) {
        if (roleRewardInfo != null) {
            roleReward.addRoleRewardData(roleRewardInfo);
        }
        // The list is resent even when the argument is null.
        sendAllRewardInfo();
    }

    /**
     * 2.根据掉落组生成个人奖励直接放入个人账户
     *
     * @param title       奖励标题
     * @param des         描述
     * @param dropGroupId 掉落组ID
     */
    @Override
    public void addReward(String title, String des, int dropGroupId) {
        DropGroup dropGroup = new DropGroup(player, dropGroupId, EPlayType.RoleReward);
        long createTime = System.currentTimeMillis();
        this.addReward(new RoleRewardInfo(title, des, createTime, dropGroup.getAllDropGoodsInfo()));
    }

    /**
     * 奖励领取
     */
    public int receiveReward(int index) {
        if (index < 0) {
            return ErrorCodeDefData.REWARD_ERROR;
        }
        // Positions past the server-wide entries map onto the personal list: with 3 server-wide
        // and 2 personal entries, index 2 is server-wide entry 2 and index 4 becomes personal
        // index 1.
        int roleRewardIndex = index - roleWordRewardList.size();
        // 全服奖励领取
        if (roleWordRewardList.size() >= index + 1) {
            RoleRewardInfo roleRewardInfo = roleWordRewardList.get(index);
            // The claim is recorded in RoleReward before the goods are granted, so a repeat
            // request for the same id fails there.
            if (roleRewardInfo != null && roleReward.receiveWordReward(roleRewardInfo.getId())) {
                // Removing by position shifts later entries down; the resent list gives the client
                // the new positions.
                roleWordRewardList.remove(index);
                sendAllRewardInfo();
                return roleRewardInfo.receiveReward(player);
            }
        } else if (roleReward.getRoleRewardDataList().size() >= roleRewardIndex + 1) {
            RoleRewardInfo roleRewardInfo = roleReward.getRoleRewardDataList().get(roleRewardIndex);
            if (roleRewardInfo != null && roleReward.receiveRoleRewardData(roleRewardIndex)) {
                sendAllRewardInfo();
                return roleRewardInfo.receiveReward(player);
            }
        }

        // Reached for an index past both lists or for a claim that was refused.
        return ErrorCodeDefData.REWARD_ERROR;
    }


    /**
     * 个人账号所有奖励列表
     */
    public void sendAllRewardInfo() {
        S2C_Protocol.AllRewardInfo.Builder allRewardInfo = S2C_Protocol.AllRewardInfo.newBuilder();
        List<RoleRewardInfo> roleAllRewardList = new ArrayList<>();
        roleAllRewardList.addAll(roleWordRewardList);
        if (roleReward.getRoleRewardDataList() != null) {
            roleAllRewardList.addAll(roleReward.getRoleRewardDataList());
        }
        // Each entry's reward id in the message is its position in this combined list, the same
        // index receiveReward expects, not the definition ID.
        allRewardInfo.setListSize(roleAllRewardList.size());
        for (int index = 0; index < roleAllRewardList.size(); index++) {
            RoleRewardInfo roleRewardInfo = roleAllRewardList.get(index);
            allRewardInfo.addAllRewardInfo(getRewardInfo(index, roleRewardInfo));
        }
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ALL_REWARD_INFO.getId(), allRewardInfo.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

    /**
     * 获取奖励的详细信息
     */
    public S2C_Protocol.RewardInfo.Builder getRewardInfo(int rewardId, RoleRewardInfo roleRewardInfo) {
        S2C_Protocol.RewardInfo.Builder rewardInfo = S2C_Protocol.RewardInfo.newBuilder();
        rewardInfo.setRewardId(rewardId);
        rewardInfo.setTitle(roleRewardInfo.getTitle());
        rewardInfo.setDes(roleRewardInfo.getDes());
        rewardInfo.setTime(roleRewardInfo.getCreateTime());
        if (roleRewardInfo.getRewardGoodsList() != null) {
            for (ChangeInfo addGoodsInfo : roleRewardInfo.getRewardGoodsList()) {
                rewardInfo.addAllRewardGoods(addGoodsInfo.getGoodInfoMsgList());
            }
        }
        return rewardInfo;
    }

}
