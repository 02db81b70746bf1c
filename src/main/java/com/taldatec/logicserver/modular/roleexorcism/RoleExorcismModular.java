/*
 * Holds one player's exorcism record: summed and best damage, boss level, and the daily reward ids
 * already claimed. load fetches the stored bean for the joined role, or builds one at boss level 1
 * flagged ADD, and save passes the pojo to the data provider. A Daily RESET event zeroes both
 * damage values and clears the claimed rewards. Damage updates feed rankings and task events.
 * Claiming a reward checks the summed damage and the role level against the daily reward table,
 * then grants goods and resends the claimed list to the client.
 */
package com.taldatec.logicserver.modular.roleexorcism;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.roleexorcism.RoleExorcismBean;
import com.taldatec.dao.sql.logic.roleexorcism.RoleExorcismDataProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.exorcismdailyrewarddef.ExorcismDailyRewardDefData;
import com.taldatec.data.exorcismdailyrewarddef.ExorcismDailyRewardDefDataManager;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.util.AddGoods;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RoleExorcismModular extends ResidentModular implements IRoleExorcismModular {
    private RoleExorcismDataProvider roleExorcismDataProvider = RoleExorcismDataProvider.getInstance();
    private RoleExorcism roleExorcism;

    @Override
    public int load() {
        RoleExorcismBean roleExorcismBean = roleExorcismDataProvider.getRoleExorcismBean(player.getJoinGameRoleId());
        if (roleExorcismBean != null) {
            roleExorcism = new RoleExorcism(roleExorcismBean);
        } else {
            roleExorcism = new RoleExorcism();
            roleExorcism.getBean().setBossLevel(1);
            roleExorcism.getBean().setRoleId(player.getJoinGameRoleId());
            roleExorcism.getBean().setOperatorType(OperateType.ADD);
        }
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void registerListener() {
        eventRegister.registListener(new EventListener(LogicEventType.RESET) {
            @Override
            public void onEvent(Event event) {
                // Only RESET events are registered on this listener, so the cast to ResetEvent
                // matches what arrives.
                ResetEvent resetEvent = (ResetEvent) event;
                reset(resetEvent.getResetType());
            }

        });
    }

    @Override
    public void reset(EResetType resetType) {
        // Only Daily resets are handled. build runs after clearing so the stored reward bytes
        // become an empty list, and its UPDATE flag also covers the two zeroed damage fields.
        switch (resetType) {
            case Daily:
                RoleExorcismBean roleExorcismBean = roleExorcism.getBean();
                roleExorcismBean.setMaxDamage(0);
                roleExorcismBean.setSumDamage(0);
                roleExorcism.getRewardInfo().clear();
                roleExorcism.build();
                break;
        }
    }

    @Override
    public void save() {
        roleExorcismDataProvider.savePojo(roleExorcism);
    }

    @Override
    public void onRoleJoinGame() {
        sendRoleExorcismRewardInfo();
    }

    @Override
    public RoleExorcism getRoleExorcism() {
        return roleExorcism;
    }

    /**
     * Returns an error code. An already-claimed id is rejected first, then eligibility is checked,
     * which the reward table decides from the current summed damage and the role's level. The id
     * is recorded before goods are granted, so a repeat request for the same id fails the first
     * check.
     */
    public int receiveReward(Integer rewardId) {
        if (isRewarded(rewardId)) {
            return ErrorCodeDefData.EXORCISM_REWARD_RECEIVED;
        }
        Set<Integer> rewardAbleIdList = ExorcismDailyRewardDefDataManager.getInstance().getExorcismDailyRewardAble(roleExorcism.getBean().getSumDamage(), player.roleModular.getLevel());
        if (!rewardAbleIdList.contains(rewardId)) {
            return ErrorCodeDefData.EXORCISM_REWARD_UNABLE_RECEIVE;
        }
        roleExorcism.addRewardData(rewardId);
        ExorcismDailyRewardDefData data = ExorcismDailyRewardDefDataManager.getInstance().getDefData(rewardId);
        // The AddGoods object is built only for what its constructor does and is not kept.
        new AddGoods(player, data.Type, data.Id, data.Num, EPlayType.Exorcism);
        sendRoleExorcismRewardInfo();
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void addDamage(int value) {
        // Adds to the running total, and the ranking receives the new sum; for example, 1200 plus
        // 300 posts 1500. The bean is flagged UPDATE after the rank and task notifications.
        roleExorcism.getBean().setSumDamage(roleExorcism.getBean().getSumDamage() + value);
        player.rankModular.addOrUpdateRank(ERankingType.ExorcismSumDamage, player, roleExorcism.getBean().getSumDamage());
        player.selfListenerContext.notifyEvent(new UpdateTaskEvent(
                LogicEventType.TASK_UPDATE, ETaskAchieveType.ExorcismDailyHarm
                , 0, new int[0]
        ));
        roleExorcism.getBean().setOperatorType(OperateType.UPDATE);
    }

    @Override
    public void setMaxDamage(int value) {
        // Only a strictly higher value replaces the best. With a best of 500, a hit of 500 is
        // ignored, while 650 becomes the new best and is sent to the ranking and as the task
        // value.
        if (roleExorcism.getBean().getMaxDamage() < value) {
            roleExorcism.getBean().setMaxDamage(value);
            player.rankModular.addOrUpdateRank(ERankingType.ExorcismMaxDamage, player, value);
            player.selfListenerContext.notifyEvent(new UpdateTaskEvent(
                    LogicEventType.TASK_UPDATE, ETaskAchieveType.ExorcismTopHarm
                    , roleExorcism.getBean().getMaxDamage(), new int[0]
            ));
        }
    }

    private boolean isRewarded(int rewardId) {
        return roleExorcism.getRewardInfo().contains(rewardId);
    }

    public void sendRoleExorcismRewardInfo() {
        S2C_Protocol.RoleExorcismRewardInfo.Builder roleExorcismRewardInfo = S2C_Protocol.RoleExorcismRewardInfo.newBuilder();
        if (roleExorcism.getRewardInfo() != null) {
            // Sends every claimed id, or an empty message when none have been claimed, as a queued
            // reply on the player's session.
            for (int rewardfId : roleExorcism.getRewardInfo()) {
                roleExorcismRewardInfo.addRewardInfo(rewardfId);

            }
        }
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROLE_EXORCISM_REWARD_INFO.getId(), roleExorcismRewardInfo.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

    @Override
    public List<Integer> getBossLevel() {
        List<Integer> bossCardsLevel = new ArrayList<>();
        // Every one of the CARD_BATTLE_SIZE slots gets the same stored boss level; for example,
        // level 4 with a size of 3 gives [4, 4, 4].
        for (int i = 0; i < ConstantDefData.CARD_BATTLE_SIZE; i++) {
            bossCardsLevel.add(roleExorcism.getBean().getBossLevel());
        }
        return bossCardsLevel;
    }

    @Override
    public void addBossLevel() {
        // Once BOSS_MAX_LEVEL is reached, further calls do nothing, so this path never raises the
        // level past the cap.
        if (roleExorcism.getBean().getBossLevel() >= ConstantDefData.BOSS_MAX_LEVEL) {
            return;
        }
        roleExorcism.getBean().setBossLevel(roleExorcism.getBean().getBossLevel() + 1);
        roleExorcism.getBean().setOperatorType(OperateType.UPDATE);
    }
}
