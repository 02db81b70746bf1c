/*
 * Server-wide in-memory registry of exorcism bosses found by players, kept in a table keyed by
 * finder role id and boss role id. findBoss spawns a boss for a finder only when none of theirs is
 * still enabled, then notifies the finder. sendAllExorcismInfo shows a player their own bosses
 * plus those friends have shared. battleBegain and battleEnd run one attack, from the cost check
 * through the charge and the reward. The update heartbeat ticks live bosses and drops expired ones
 * after a grace period. load and save do no work, so the table is never persisted.
 */
package com.taldatec.logicserver.modular.exorcism;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.EStageType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.exorcismbasedef.ExorcismBaseDefData;
import com.taldatec.data.exorcismbasedef.ExorcismBaseDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.info.exorcism.ExorcismBattleHistory;
import com.taldatec.logicserver.info.exorcism.ExorcismInfo;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.robot.Robot;
import com.taldatec.logicserver.util.AddGoods;
import com.taldatec.logicserver.util.GameUtil;
import com.taldatec.logicserver.util.PlayerProducer;
import com.taldatec.net.modular.GlobalModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExorcismModular extends GlobalModular implements IExorcismModular {
    protected static final Logger logger = LoggerFactory.getLogger(ExorcismModular.class);

    /**
     * The row key is the finder's joinGameRoleId and the column key is the boss robot's
     * joinGameRoleId, as set in findBoss. Lookups by boss use column(), and lookups by finder use
     * row().
     */
    private Table<Long, Long, ExorcismInfo> exorcismInfoMap;

    public ExorcismModular() {
        exorcismInfoMap = HashBasedTable.create();
    }

    /**
     * 加载模块
     */
    @Override
    public int load() {
        // Nothing to load; the table starts empty and is filled only by findBoss.
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void onRoleJoinGame() {

    }

    /**
     * 注册模块监听
     */
    @Override
    public void registerListener() {

    }

    /**
     * 保存模块
     */
    @Override
    public void save() {

    }

    /**
     * 定时心跳
     */
    @Override
    public void update() {
        if (exorcismInfoMap.size() <= 0) {
            return;
        }
        // Removal goes through the cell-set iterator so the table can be edited while it is
        // walked.
        Iterator<Table.Cell<Long, Long, ExorcismInfo>> iterator = exorcismInfoMap.cellSet().iterator();
        ExorcismInfo exorcismInfo = null;
        while (iterator.hasNext()) {
            try {
                exorcismInfo = iterator.next().getValue();
                // An expired boss is kept, but no longer ticked, until its retreat time is more
                // than 30 minutes from zero in either direction. It is then released and removed.
                // For example, a retreat time of -1,900,000 ms passes the 1,800,000 ms limit.
                if (exorcismInfo.isExpired() && Math.abs(exorcismInfo.getRetreatTime()) > 30 * 60 * 1000) {// 30 * 60* 1000
                    // 从容器中删
                    // 去除并删除boss
                    exorcismInfo.release();
                    iterator.remove();
                    continue;
                }
                if (!exorcismInfo.isExpired()) {
                    exorcismInfo.update();
                }
            } catch (Exception e) {
                // A failure on one boss is logged, and the loop moves on to the next.
                logger.error("BOSS" + GameUtil.toString(exorcismInfo) + "定时更新出现异常", e);
            }
        }
    }

    /**
     * 创建妖灵
     *
     */
    @Override
    public void findBoss(int dataId, GamePlayer player) {
        // Any boss of this finder that is not disabled blocks spawning a new one.
        for (ExorcismInfo exorcismInfo : exorcismInfoMap.row(player.joinGameRoleId).values()) {
            if (!exorcismInfo.isDisable()) {
                return;
            }
        }
        ExorcismBaseDefData exorcismBaseDefData = ExorcismBaseDefDataManager.getInstance().getDefData(dataId);
        // The boss is a robot player built from the definition's GM group, at the level reported
        // by the finder's own exorcism module.
        Robot boss = (Robot) new PlayerProducer.PlayerBuilder().gmGroupId(exorcismBaseDefData.GmPlayerGroupId).cardLevel(player.roleExorcismModular.getBossLevel()).build();
        if (boss == null) {
            return;
        }
        ExorcismInfo exorcismInfo = new ExorcismInfo(dataId, boss, player.joinGameRoleId, player.roleModular.getRoleName());
        if (exorcismInfo != null) {
            // Stored under finder id and boss id, then announced to the finder alone.
            exorcismInfoMap.put(player.joinGameRoleId, boss.joinGameRoleId, exorcismInfo);
            S2C_Protocol.ExorcismInfo.Builder exorcismInfoMsg = getExorcismInfoMsg(exorcismInfo);
            IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_EXORCISM_APPEAR.getId(), exorcismInfoMsg.build(), player);
            MessageHelper.sendMessage(player.session, repMessage);
        }
    }

    /**
     * boss分享
     *
     */
    public void bossShare(GamePlayer gamePlayer, long bossId) {
        // The share task is credited before the lookup, so it counts even when no boss is found.
        gamePlayer.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.ExorcismShare, 1));
        // Only the finder's row is searched, so a player can share only a boss they found.
        ExorcismInfo exorcismInfo = exorcismInfoMap.get(gamePlayer.joinGameRoleId, bossId);
        if (exorcismInfo != null) {
            exorcismInfo.share();
        }
    }

    /**
     * boss挑战即个人攻击
     *
     */
    public void battleBegain(GamePlayer player, C2S_Protocol.ExorcismBegain exorcismBegain) {
        long begainTime = System.currentTimeMillis();
        S2C_Protocol.ArenaBegainReturn.Builder arenaBegainReturn = S2C_Protocol.ArenaBegainReturn.newBuilder();
        AttackType type = AttackType.valueOf(exorcismBegain.getAttackType());
        int checkResult = ErrorCodeDefData.SUCCESS;
        ExorcismInfo exorcismInfo = null;
        try {
            // The request's playerGUID is used as the boss id, and the first entry in that column
            // is taken.
            List<ExorcismInfo> exorcismInfoList = new ArrayList<ExorcismInfo>(exorcismInfoMap.column(exorcismBegain.getBattleBegain().getPlayerGUID()).values());
            if (exorcismInfoList.size() <= 0) {
                checkResult = ErrorCodeDefData.EXORCISM_ERROR;
            } else {
                exorcismInfo = exorcismInfoList.get(0);
                // The cost is priced at begainTime and only checked here; the YIXING charge itself
                // is applied in battleEnd through BalanceModular.process.
                checkResult = exorcismInfo.checkBattleBegain(player, player.financeModular.createFinanceBalance(EPlayType.Exorcism, ActionType.DELETE, FinanceType.YIXING, type.getYixingCost(begainTime)));
            }
            if (checkResult == ErrorCodeDefData.SUCCESS) {
                // Removing before installing clears any leftover copy of this type's buffs. They
                // remain only while the battle info and the begin result are built, and they are
                // removed again after attackBegain records the attack.
                player.cardModular.uninstallBuff(-1, type.getBuffId());// 移除buff
                player.cardModular.installBuff(-1, type.getBuffId());// 添加buff
                BattleInfo battleInfo = BattleUtil.createBattleInfo(player, EStageType.Arena);
                arenaBegainReturn.setBattleBegainReturn(BattleUtil.battleBegain(battleInfo, exorcismBegain.getBattleBegain().getBattleID(), exorcismInfo.getBossInfo()));
                exorcismInfo.attackBegain(player, battleInfo, type, begainTime);
                player.cardModular.uninstallBuff(-1, type.getBuffId());// 移除buff
            }
            // The reply is sent with the result code whether or not the checks passed; only an
            // exception skips it.
            arenaBegainReturn.setResultCode(checkResult);
            IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_EXORCISM_BEGAIN_RETURN.getId(), arenaBegainReturn.build(), player);
            MessageHelper.sendMessage(player.session, repMessage);
        } catch (Exception e) {
            logger.error("驱魔秘境开始挑战处理出现异常：", e);
        }
    }

    /**
     * boss挑战即个人攻击
     *
     */
    public void battleEnd(GamePlayer player, long bossId, C2S_Protocol.BattleEnd battleEnd) {
        // 驱魔挑战
        player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.ExorcismChallenge, 1));
        // The challenge task was credited just above, before any check, so ends that fail the
        // checks still count.
        S2C_Protocol.ExorcismEndReturn.Builder exorcismEndReturn = S2C_Protocol.ExorcismEndReturn.newBuilder();
        int checkResult = ErrorCodeDefData.SUCCESS;
        ExorcismInfo exorcismInfo = null;
        ExorcismBattleHistory exorcismBattleHistory = null;
        try {
            List<ExorcismInfo> exorcismInfoList = new ArrayList<ExorcismInfo>(exorcismInfoMap.column(bossId).values());
            FinanceBalanceInfo financeBalanceInfo = null;
            if (exorcismInfoList.size() <= 0) {
                checkResult = ErrorCodeDefData.EXORCISM_ERROR;
            } else {
                exorcismInfo = exorcismInfoList.get(0);
                // The pending attack is the history entry stored under this player's id and column
                // -1L; without it the end is rejected.
                exorcismBattleHistory = exorcismInfo.getAttackHistory().get(player.joinGameRoleId, -1L);
                if (exorcismBattleHistory == null) {
                    checkResult = ErrorCodeDefData.EXORCISM_ERROR;
                } else {
                    // The cost is recomputed from the attack type and time saved in the history. A
                    // battle started inside the half-price window is therefore charged the half
                    // price even if it ends after the window closes.
                    financeBalanceInfo = player.financeModular.createFinanceBalance(EPlayType.Exorcism, ActionType.DELETE, FinanceType.YIXING, exorcismBattleHistory.getAttackType().getYixingCost(exorcismBattleHistory.getTime()));
                    checkResult = exorcismInfo.checkBattleEnd(exorcismBattleHistory, financeBalanceInfo);
                }
            }
            if (checkResult == ErrorCodeDefData.SUCCESS) {
                AttackType type = exorcismBattleHistory.getAttackType();
                // The YIXING charge happens here, before the battle result and the reward are
                // built.
                BalanceModular.process(player, financeBalanceInfo);
                player.cardModular.uninstallBuff(-1, type.getBuffId());// 移除buff
                player.cardModular.installBuff(-1, type.getBuffId());// 添加buff
                exorcismEndReturn.setBattleEndReturn(exorcismInfo.attackend(player, battleEnd));
                // The reward is computed from the same balance that was just charged.
                exorcismEndReturn.addAllBossDrop(xiangongReward(exorcismInfo, player, financeBalanceInfo));
                player.cardModular.uninstallBuff(-1, type.getBuffId());// 移除buff
                // Sent after the battle so the client gets the role's damage totals once this
                // attack has been processed.
                sendDamageInfo(player);
            }
            exorcismEndReturn.setReturnCode(checkResult);
            IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_EXORCISM_END_RETURN.getId(), exorcismEndReturn.build(), player);
            MessageHelper.sendMessage(player.session, repMessage);
        } catch (Exception e) {
            logger.error("驱魔秘境开始挑战处理出现异常：", e);
        }
    }

    /**
     * 计算相工奖励
     */
    private List<S2C_Protocol.DropInfo> xiangongReward(ExorcismInfo exorcismInfo, GamePlayer player, FinanceBalanceInfo financeBalanceInfo) {
        ExorcismBaseDefData exorcismBaseDefData = ExorcismBaseDefDataManager.getInstance().getDefData(exorcismInfo.getDataId());
        // The reward amount is |balance value| × XianGongReward; for example, a value of -10 and a
        // rate of 3 give 30.
        ChangeInfo addGoodsInfo = new ChangeInfo(EDropType.XianGong, -1, Math.abs(financeBalanceInfo.getValue()) * exorcismBaseDefData.XianGongReward);
        // 加物品
        new AddGoods(player, addGoodsInfo, EPlayType.Exorcism);
        return addGoodsInfo.getGoodInfoMsgList();
    }

    /**
     * 发送所有exorcismInfo
     *
     */
    public void sendAllExorcismInfo(GamePlayer player) {
        // The set is a fresh HashSet, so removing from it leaves the table unchanged.
        Set<ExorcismInfo> exorcismInfoSet = getExorcismInfoList(player);
        Iterator<ExorcismInfo> iterator = exorcismInfoSet.iterator();
        while (iterator.hasNext()) {
            ExorcismInfo exorcismInfo = iterator.next();
            if (exorcismInfo.isDisable()) {
                iterator.remove();
                continue;
            }
            // An unshared boss is shown only to its finder; friends see it only after it is
            // shared.
            if (!exorcismInfo.isShared() && player.joinGameRoleId != exorcismInfo.getFinder().getRoleId()) {
                iterator.remove();
            }
        }
        S2C_Protocol.AllExorcismInfo.Builder allExorcismInfo = getAllExorcismInfoMsg(exorcismInfoSet);
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ALL_EXORCISMINFO.getId(), allExorcismInfo.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
        sendDamageInfo(player);
    }

    /**
     * 发送伤害信息
     *
     */
    private void sendDamageInfo(GamePlayer player) {
        S2C_Protocol.RoleExorcismSumDamage.Builder roleExorcismSumDamage = S2C_Protocol.RoleExorcismSumDamage.newBuilder();
        roleExorcismSumDamage.setSumDamage(player.roleExorcismModular.getRoleExorcism().getBean().getSumDamage());
        roleExorcismSumDamage.setMaxDamage(player.roleExorcismModular.getRoleExorcism().getBean().getMaxDamage());
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROLE_EXORCISM_SUM_DAMAGE.getId(), roleExorcismSumDamage.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

    /**
     * 获取所有ExorcismInfo
     */
    public Set<ExorcismInfo> getExorcismInfoList(GamePlayer player) {
        Set<ExorcismInfo> exorcismInfoList = new HashSet<ExorcismInfo>();
        // A HashSet collapses a boss that is reached through more than one row.
        exorcismInfoList.addAll(exorcismInfoMap.row(player.joinGameRoleId).values());
        // Friends' rows are added as they are; the disabled and shared filters are left to the
        // caller.
        for (Long friendRoleId : player.friendModular.getFriendRoleId()) {
            long friendId = friendRoleId;
            exorcismInfoList.addAll(exorcismInfoMap.row(friendId).values());
        }
        return exorcismInfoList;
    }

    /**
     * 获取攻击Msg
     *
     */
    public static S2C_Protocol.ExorcismHistory.Builder getExorcismHistoryMsg(ExorcismBattleHistory exorcismBattleHistory) {
        // A null history yields null instead of a builder.
        if (exorcismBattleHistory == null) {
            return null;
        }
        S2C_Protocol.ExorcismHistory.Builder exorcismHistoryMsg = S2C_Protocol.ExorcismHistory.newBuilder();
        exorcismHistoryMsg.setTime(exorcismBattleHistory.getTime());
        exorcismHistoryMsg.setName(exorcismBattleHistory.getRoleName());
        exorcismHistoryMsg.setDamage(exorcismBattleHistory.getDamage());
        return exorcismHistoryMsg;
    }

    /**
     * 获取exorcismInfoMsg
     *
     */
    public static S2C_Protocol.ExorcismInfo.Builder getExorcismInfoMsg(ExorcismInfo exorcismInfo) {
        // A null boss yields null instead of a builder.
        if (exorcismInfo == null) {
            return null;
        }
        S2C_Protocol.ExorcismInfo.Builder exorcismInfoMsg = S2C_Protocol.ExorcismInfo.newBuilder();
        exorcismInfoMsg.setGuid(exorcismInfo.getBossInfo().joinGameRoleId);
        exorcismInfoMsg.setLevel(exorcismInfo.getBossInfo().roleModular.getLevel());
        exorcismInfoMsg.setRefID(exorcismInfo.getDataId());
        exorcismInfoMsg.setMaxHP(exorcismInfo.getMaxHp());
        exorcismInfoMsg.setCurHP(exorcismInfo.getCurHp());
        // Negative retreat times are sent as 0.
        int retreatTime = (int) exorcismInfo.getRetreatTime();
        exorcismInfoMsg.setRetreatTime(retreatTime < 0 ? 0 : retreatTime);
        exorcismInfoMsg.setFinderName(exorcismInfo.getFinder().getRoleName());
        // History entries are added in the order getShortedAttackHistory returns them.
        for (ExorcismBattleHistory exorcismHistory : exorcismInfo.getShortedAttackHistory()) {
            exorcismInfoMsg.addExorcismHistoryList(getExorcismHistoryMsg(exorcismHistory));
        }
        return exorcismInfoMsg;
    }

    /**
     * 获取所有ExorcismInfoMsg
     *
     */
    public S2C_Protocol.AllExorcismInfo.Builder getAllExorcismInfoMsg(Set<ExorcismInfo> exorcismInfoList) {
        if (exorcismInfoList == null) {
            return null;
        }
        S2C_Protocol.AllExorcismInfo.Builder allExorcismInfoMsg = S2C_Protocol.AllExorcismInfo.newBuilder();
        for (ExorcismInfo exorcismInfo : exorcismInfoList) {
            allExorcismInfoMsg.addExorcismInfoList(getExorcismInfoMsg(exorcismInfo));
        }
        // size mirrors the number of entries just added.
        allExorcismInfoMsg.setSize(allExorcismInfoMsg.getExorcismInfoListCount());
        return allExorcismInfoMsg;
    }

    /**
     * 发送分享询问消息
     *
     */
    public static void askExorcismShareMsg(GamePlayer player, long bossId) {
        // Asks the given player whether to share the boss with this guid; no table state is read
        // or changed.
        S2C_Protocol.RoleExorcismShare.Builder roleExorcismShare = S2C_Protocol.RoleExorcismShare.newBuilder();
        roleExorcismShare.setGuid(bossId);
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROLE_EXORCISM_SHARE.getId(), roleExorcismShare.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }
}
