/*
 * Keeps one player's friend data (friends, blacklist and pending applications) in memory, loads it
 * by the player's role id and saves it back through the data providers. Friend operations that
 * involve two players find the other player's GamePlayer through the player context and call the
 * matching method on that player's FriendModular, so each side updates its own records. The three
 * record fields stay null until stored data is found or the Friend feature is open, and most
 * public methods treat null as FRIEND_NO_OPEN. Recommendations draw random online players first
 * and then database roles, and remember every id already offered. Changes reach the client as list
 * messages whose entries are marked type 1 for add or update and type 2 for delete.
 */
package com.taldatec.logicserver.modular.friend;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.friend.FriendApplyBean;
import com.taldatec.dao.sql.logic.friend.FriendBlackBean;
import com.taldatec.dao.sql.logic.friend.FriendRelationBean;
import com.taldatec.dao.sql.logic.friend.apply.FriendApplyProvider;
import com.taldatec.dao.sql.logic.friend.black.FriendBlackProvider;
import com.taldatec.dao.sql.logic.friend.relation.FriendRelationProvider;
import com.taldatec.dao.sql.logic.role.RoleBean;
import com.taldatec.dao.sql.logic.role.RoleDataProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.OpenModularEvent;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.modular.opencontrol.OpenControlModular;
import com.taldatec.logicserver.modular.timer.RoleTimerType;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.Depend;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.logic.MathTool;
import com.taldatec.protocol.S2C_Protocol.ApplyFriendList;
import com.taldatec.protocol.S2C_Protocol.BlackFriendList;
import com.taldatec.protocol.S2C_Protocol.FriendList;
import com.taldatec.protocol.S2C_Protocol.RecommendFriendList;
import com.taldatec.protocol.S2C_Protocol.SocialityRole;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Depends on OpenControlModular because initialize and onRoleJoinGame both ask
 * player.openControlModular whether the Friend feature is open.
 */
@Depend(OpenControlModular.class)
public class FriendModular extends ResidentModular implements IFriendModular
{
    /**
     * Provider singletons, fetched once in the constructor, that load the stored beans in load()
     * and receive the wrapped records in save().
     */
    private FriendRelationProvider friendRelationProvider;
    private FriendBlackProvider friendBlackProvider;
    private FriendApplyProvider friendApplyProvider;
    private RoleDataProvider roleDataProvider;

    /**
     * These three records are null whenever load() found no stored bean and the Friend feature was
     * not yet open; the OPEN_CONTROL listener fills them in later.
     */
    private FriendRelation friendRelation;
    private FriendBlack friendBlack;
    private FriendApply friendApply;

    /**
     * Ids already offered by recommend(), kept in offer order without duplicates so later rounds
     * skip them; it is memory only, it is not saved by save(), and the shown code removes entries
     * only in addFriend.
     */
    private Set<Long> recommendTotals;

    public FriendModular()
    {
        this.friendRelationProvider = FriendRelationProvider.getInstance();
        this.friendBlackProvider = FriendBlackProvider.getInstance();
        this.friendApplyProvider = FriendApplyProvider.getInstance();
        this.roleDataProvider = RoleDataProvider.getInstance();

        this.recommendTotals = new LinkedHashSet<Long>();
    }

    /**
     * Chooses which record initialize creates and which client list message sendUpdateList and
     * sendDeleteList build.
     */
    enum ListType
    {
        Friend,
        Apply,
        Black,
        Recommend
    }

    /**
     * Wraps each stored bean if there is one; otherwise initialize either creates an empty record
     * or, with the feature closed, leaves the field null. The result is SUCCESS even when no data
     * exists.
     */
    @Override
    public int load()
    {
        // 好友
        FriendRelationBean friendRelationBean = this.friendRelationProvider.getFriendRelationBean(this.player.joinGameRoleId);
        if (friendRelationBean != null)
        {
            this.friendRelation = new FriendRelation(friendRelationBean, this.player);
        } else {
            // 没有好友数据时初始化
            this.initialize(ListType.Friend);
        }

        // 黑名单
        FriendBlackBean friendBlackBean = this.friendBlackProvider.getFriendBlackBean(this.player.joinGameRoleId);
        if (friendBlackBean != null)
        {
            this.friendBlack = new FriendBlack(friendBlackBean, this.player);
        } else {
            // 没有黑名单数据时初始化
            this.initialize(ListType.Black);
        }

        // 申请
        FriendApplyBean friendApplyBean = this.friendApplyProvider.getFriendApplyBean(this.player.joinGameRoleId);
        if (friendApplyBean != null)
        {
            this.friendApply = new FriendApply(friendApplyBean, this.player);
        } else {
            // 没有申请数据时初始化
            this.initialize(ListType.Apply);
        }

        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * Creates an empty record for one list, but only once the Friend feature is open, so a closed
     * feature leaves the field null.
     */
    private void initialize(ListType listType)
    {
        if (!this.player.openControlModular.isOpened(EOpenModularType.Friend))
        {
            return;
        }

        switch (listType)
        {
            case Friend:
                // The null check stops a later OPEN_CONTROL event from replacing a record that
                // load() already filled from stored data.
                if (this.friendRelation == null)
                {
                    FriendRelationBean friendRelationBean = new FriendRelationBean();
                    friendRelationBean.setRoleId(this.player.joinGameRoleId);
                    // New beans carry the owner's role id and the ADD operate type before they are
                    // wrapped.
                    friendRelationBean.setOperatorType(OperateType.ADD);
                    this.friendRelation = new FriendRelation(friendRelationBean, this.player);
                }
                break;
            case Black:
                if(this.friendBlack == null)
                {
                    FriendBlackBean friendBlackBean = new FriendBlackBean();
                    friendBlackBean.setRoleId(this.player.joinGameRoleId);
                    friendBlackBean.setOperatorType(OperateType.ADD);
                    this.friendBlack = new FriendBlack(friendBlackBean, this.player);
                }
                break;
            case Apply:
                if(this.friendApply == null){
                    FriendApplyBean friendApplyBean = new FriendApplyBean();
                    friendApplyBean.setRoleId(this.player.joinGameRoleId);
                    friendApplyBean.setOperatorType(OperateType.ADD);
                    this.friendApply = new FriendApply(friendApplyBean, this.player);
                }
                break;
        }
    }

    @Override
    public void onRoleJoinGame()
    {
        try
        {
            // The fields used below are non-null here, since an open feature means load() or the
            // open listener has created all three records.
            if (this.player.openControlModular.isOpened(EOpenModularType.Friend))
            {
                this.friendRelation.sendAllFriendList();
                this.friendBlack.sendAllBlackList();
                this.friendApply.sendAllApplyList();
                this.friendRelation.sendEnergyFriendList();
                this.friendRelation.sendPresentOtherFriendList();
                // The lists are sent first, then validApply runs on the pending applications.
                this.validApply();
            }
        } catch (Exception e) {
            // Errors are logged instead of thrown, so a failure while sending friend data does not
            // stop the rest of the join.
            logger.error("发送好友信息错误:", e);
        }
    }

    @Override
    public void save()
    {
        // All three records are passed on as they are, including any that are still null because
        // the feature is closed.
        this.friendRelationProvider.savePojo(this.friendRelation);
        this.friendBlackProvider.savePojo(this.friendBlack);
        this.friendApplyProvider.savePojo(this.friendApply);
    }

    @Override
    public void registerListener()
    {
        // When an open-control event lists Friend among the newly opened features, all three
        // missing records are created at once, so the module works without a reload.
        this.eventRegister.registListener(new EventListener(LogicEventType.OPEN_CONTROL) {
            @Override
            public void onEvent(Event event) {
                OpenModularEvent openModularEvent = (OpenModularEvent) event;
                List<EOpenModularType> newOpens = openModularEvent.getNewOpenModularType();
                if (newOpens.contains(EOpenModularType.Friend))
                {
                    FriendModular.this.initialize(ListType.Friend);
                    FriendModular.this.initialize(ListType.Black);
                    FriendModular.this.initialize(ListType.Apply);
                }
            }
        });

        // Reset events are forwarded to reset(), which only acts on the daily reset.
        this.eventRegister.registListener(new EventListener(LogicEventType.RESET) {
            @Override
            public void onEvent(Event event) {
                ResetEvent resetEvent = (ResetEvent) event;
                FriendModular.this.reset(resetEvent.getResetType());
            }
        });
    }

    @Override
    public void reset(EResetType resetType)
    {
        // Only Daily clears the list of friends this player has given energy to, which lets the
        // player give again; every other reset type is ignored.
        switch (resetType)
        {
            case Daily:
                if(this.friendRelation != null)
                {
                    this.friendRelation.resetMeGiveOtherEnergyList();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds the friend on this side only; buildRelation calls it on both players. The feature check
     * looks only at friendApply before the blacklist and relation records are used.
     */
    @Override
    public int addFriend(long oppoRoleId)
    {
        if(this.friendApply == null)
        {
            return ErrorCodeDefData.FRIEND_NO_OPEN;
        }
        if (this.friendBlack.blackRoleIdList.contains(oppoRoleId))
        {
            return ErrorCodeDefData.ALREADY_BLACK;
        }
        // 从推荐列表中删除
        if (this.recommendTotals.contains(oppoRoleId))
        {
            // Dropping the id from the recommended set lets the role be offered again if the
            // friendship later ends.
            this.recommendTotals.remove(oppoRoleId);
        }
        // 删除申请列表
        this.friendApply.deleteApply(oppoRoleId);
        return this.friendRelation.addFriend(oppoRoleId);
    }

    @Override
    public int deleteFriend(long oppoRoleId)
    {
        if(this.friendRelation == null)
        {
            return ErrorCodeDefData.FRIEND_NO_OPEN;
        }
        // Deletes on this side only; reliefRelation calls it for both players.
        return this.friendRelation.deleteFriend(oppoRoleId);
    }

    /**
     * 双方建立好友关系
     * @throws Exception
     */
    public int buildRelation(long oppoRoleId) throws Exception
    {
        // Negative codes mean failure. This player's own capacity and relation check runs first,
        // before the other player is touched.
        int result = this.friendRelation.canAddFriend(oppoRoleId);
        if (result < 0)
        {
            return result;
        }

        if (this.friendBlack.blackRoleIdList.contains(oppoRoleId))
        {
            return ErrorCodeDefData.ALREADY_BLACK;
        }

        GamePlayer oppoPlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(oppoRoleId, this.getClass());
        // The other player adds this player first. Any negative result from that side, whatever
        // its cause, is reported as OPPO_MAX_FRIEND.
        result = oppoPlayer.friendModular.addFriend(this.player.joinGameRoleId);
        if(result < 0)
        {
            return ErrorCodeDefData.OPPO_MAX_FRIEND;
        }

        // This player's own add runs last, and its result becomes the method's result.
        return this.addFriend(oppoRoleId);
    }

    /**
     * 解除好友关系
     * @throws Exception
     */
    public int reliefRelation(long oppoRoleId) throws Exception
    {
        // A failed delete on this side returns its error before the other player is looked up.
        int result = this.deleteFriend(oppoRoleId);
        if(result < 0)
        {
            return result;
        }

        GamePlayer oppoPlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(oppoRoleId, this.getClass());
        // The other player's delete result is not checked, so SUCCESS depends only on this side's
        // delete.
        oppoPlayer.friendModular.deleteFriend(this.player.joinGameRoleId);
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * Synchronized because other players call it on this module through applyFor. With the feature
     * closed it returns SUCCESS rather than FRIEND_NO_OPEN, so the applicant sees success and
     * nothing is stored.
     */
    @Override
    public synchronized int addApply(long oppoRoleId)
    {
        if(this.friendApply == null)
        {
            return ErrorCodeDefData.SUCCESS;
        }
        // 黑名单中不发
        if (this.friendBlack.blackRoleIdList.contains(oppoRoleId))
        {
            return ErrorCodeDefData.ALREADY_BLACK;
        }

        return this.friendApply.addApply(oppoRoleId);
    }

    /**
     * Synchronized on this module like addApply, so deleting an application does not interleave
     * with another player adding one.
     */
    public synchronized int deleteApply(long oppoRoleId)
    {
        if(this.friendApply == null)
        {
            return ErrorCodeDefData.FRIEND_NO_OPEN;
        }
        return this.friendApply.deleteApply(oppoRoleId);
    }

    /**
     * Delegates to the application record under the same lock as addApply and does nothing while
     * the feature is closed.
     */
    public synchronized void validApply()
    {
        if(this.friendApply != null)
        {
            this.friendApply.validApply();
        }
    }

    /**
     * 申请成为好友
     *
     * @throws Exception
     */
    public int applyFor(long oppoRoleId) throws Exception
    {
        // 申请交由对方同意
        GamePlayer oppoPlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(oppoRoleId, this.getClass());
        // The application is stored in the other player's module under this player's id, and the
        // result code comes from that side.
        return oppoPlayer.friendModular.addApply(this.player.joinGameRoleId);
    }

    /**
     * Resolves the name to a role id through the role provider and applies by id; an unknown name
     * gives FRIEND_NO_SEARCH_RESULT.
     */
    public int applyFor(String oppoRoleName) throws Exception
    {
        RoleBean roleBean = this.roleDataProvider.getRoleBeanByNameWhenRegist(oppoRoleName);
        if(roleBean == null)
        {
            return ErrorCodeDefData.FRIEND_NO_SEARCH_RESULT;
        }
        return this.applyFor(roleBean.getRoleId());
    }

    /**
     * Blacklisting first ends the friendship on both sides and clears any application from that
     * role. The reliefRelation result is ignored, so a role that is not a friend can still be
     * blacklisted.
     */
    public int addBlack(long oppoRoleId) throws Exception
    {
        if (this.friendBlack == null)
        {
            return ErrorCodeDefData.FRIEND_NO_OPEN;
        }
        // 双方马上解除好友关系
        this.reliefRelation(oppoRoleId);
        // 清除申请列表数据
        this.friendApply.deleteApply(oppoRoleId);
        return this.friendBlack.addBlack(oppoRoleId);
    }

    public int deleteBlack(long oppoRoleId)
    {
        if (this.friendBlack == null)
        {
            return ErrorCodeDefData.FRIEND_NO_OPEN;
        }
        return this.friendBlack.deleteBlack(oppoRoleId);
    }

    public int recommend()
    {
        if(this.friendApply == null)
        {
            return ErrorCodeDefData.FRIEND_NO_OPEN;
        }

        // 处于CD时间
        if (this.player.roleTimerModular.getTimeDifference(RoleTimerType.RecommendPoint) < 0)
        {
            return ErrorCodeDefData.RECOMMEND_CD_ING;
        }

        // The ids are copied into a list before the cooldown starts. Drawing them also adds them
        // to recommendTotals, so a repeated call skips them.
        List<Long> recommendRoleIds = new ArrayList<Long>(this.getRecommendRoleIds());
        // RECOMMEND_CD is multiplied by 1000 before it goes to the timer, so it is counted in
        // seconds; a RECOMMEND_CD of 30 adds 30000.
        this.player.roleTimerModular.addTime(RoleTimerType.RecommendPoint, ConstantDefData.RECOMMEND_CD * 1000L);
        // An empty candidate set sends no message, because sendUpdateList returns on an empty
        // list, but the cooldown is still started and SUCCESS is returned.
        this.sendUpdateList(recommendRoleIds, ListType.Recommend);
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * 获得推荐好友ID列表
     */
    private Set<Long> getRecommendRoleIds()
    {
        // 推荐好友ID集合
        Set<Long> recommendFriendRoleIds = new LinkedHashSet<Long>();

        // 随机线上好友(优先)
        List<BasePlayer> onlinePlayerList = ApplicationContext.playerContext.getAllOnlinePlayers();
        // Each pass removes the player it picked from this copy, so the loop of size passes visits
        // every online player at most once, in random order.
        List<BasePlayer> onlineCWList = new CopyOnWriteArrayList<BasePlayer>(onlinePlayerList);
        for (int i = 0; i < onlinePlayerList.size(); i++)
        {
            int randomIndex = MathTool.getRandomInScope(0, onlineCWList.size() - 1);
            BasePlayer randomPlayer = onlineCWList.get(randomIndex);
            onlineCWList.remove(randomPlayer);

            if (this.recommendTotals.contains(randomPlayer.joinGameRoleId))
            {
                continue;
            }

            if (this.friendRelation.containFriend(randomPlayer.joinGameRoleId))
            {
                continue;
            }

            // 不能推荐自己
            if (randomPlayer.joinGameRoleId == this.player.joinGameRoleId)
            {
                continue;
            }

            // Online players whose role id is not positive are skipped.
            if (randomPlayer.joinGameRoleId > 0)
            {
                recommendFriendRoleIds.add(randomPlayer.joinGameRoleId);
            }

            if (recommendFriendRoleIds.size() == ConstantDefData.RECOMMEND_FRIEND)
            {
                break;
            }
        }

        // 线上人数不足时，从数据库查询的角色中随机补充
        // (查询个数为 MaxFriend + 推荐人数 + 已推荐队列大小)
        if (recommendFriendRoleIds.size() < ConstantDefData.RECOMMEND_FRIEND)
        {
            // The query size leaves room for the filtered-out roles: with MAX_FRIEND at 50,
            // RECOMMEND_FRIEND at 5 and 10 ids already recommended, it asks for 65 ids.
            List<Long> selectRoleIds = RoleDataProvider.getInstance().getRecommendRoleIdList(ConstantDefData.MAX_FRIEND + ConstantDefData.RECOMMEND_FRIEND + this.recommendTotals.size());

            // 初始化需要计算的好友
            List<Long> offlineCWList = new CopyOnWriteArrayList<Long>(selectRoleIds);
            for (int i = 0; i < selectRoleIds.size(); i++)
            {
                int randomIndex = MathTool.getRandomInScope(0, offlineCWList.size() - 1);
                long randomRoleId = offlineCWList.get(randomIndex);
                // An int argument selects remove(int index) on a List of Long, so this removes the
                // drawn position, unlike the online loop, which removes by object.
                offlineCWList.remove(randomIndex);

                if (this.recommendTotals.contains(randomRoleId))
                {
                    continue;
                }

                if (this.friendRelation.containFriend(randomRoleId))
                {
                    continue;
                }

                // 不能推荐自己
                if (randomRoleId == this.player.joinGameRoleId)
                {
                    continue;
                }

                // Unlike the online pass, there is no positive-id check here. A role already added
                // in the online pass cannot be added twice, because the set holds no duplicates.
                recommendFriendRoleIds.add(randomRoleId);

                if (recommendFriendRoleIds.size() == ConstantDefData.RECOMMEND_FRIEND)
                {
                    break;
                }
            }
        }
        // 放入已推荐队列
        this.recommendTotals.addAll(recommendFriendRoleIds);
        return recommendFriendRoleIds;
    }

    /**
     * Fills one client entry from the role's GamePlayer, which may be offline. The online state is
     * 1 or -1, the offline time is converted from milliseconds to seconds, and the type is 1,
     * where sendDeleteList uses 2.
     */
    @Override
    public SocialityRole.Builder getSocialityRoleMsg(long roleId)
    {
        SocialityRole.Builder builder = SocialityRole.newBuilder();
        GamePlayer gamePlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(roleId);
        builder.setPlayerId(roleId);
        builder.setPlayerName(gamePlayer.roleModular.getRoleName());
        builder.setPlayerLevel(gamePlayer.roleModular.getLevel());
        builder.setBattleScore(gamePlayer.roleModular.getFightNum());
        int onlineState = gamePlayer.isOnline() ? 1 : -1;
        builder.setOnlineState(onlineState);
        builder.setOfflineTime((int) (gamePlayer.roleModular.getOfflineTime()/1000L));
        builder.setRefId(gamePlayer.cardModular.getMainCard().getBean().getCardRefId());
        builder.setType(1);

        return builder;
    }

    /**
     * Builds a full entry for each id and wraps them in the message for listType. An empty input
     * sends nothing.
     */
    @Override
    public void sendUpdateList(List<Long> updateList, ListType listType)
    {
        List<SocialityRole> socialityRoleList = new ArrayList<>();
        for (long roleId : updateList)
        {
            socialityRoleList.add(this.getSocialityRoleMsg(roleId).build());
        }
        if(socialityRoleList.size() == 0)
        {
            return;
        }

        IMessage repMessage = null;
        switch (listType)
        {
            case Friend:
                FriendList.Builder friendListBuilder = FriendList.newBuilder();
                friendListBuilder.addAllPlayerList(socialityRoleList);
                repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_FRIEND_LIST.
                                getId(), friendListBuilder.build(),
                        this.player);
                break;
            case Black:
                BlackFriendList.Builder blackFriendListBuilder = BlackFriendList.newBuilder();
                blackFriendListBuilder.addAllPlayerList(socialityRoleList);
                repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_BLACK_FRIEND_LIST.
                                getId(), blackFriendListBuilder.build(),
                        this.player);
                break;
            case Apply:
                ApplyFriendList.Builder applyFriendListBuilder = ApplyFriendList.newBuilder();
                applyFriendListBuilder.addAllPlayerList(socialityRoleList);
                repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_APPLY_FRIEND_LIST.
                                getId(), applyFriendListBuilder.build
                                (), this.player);
                break;
            case Recommend:
                RecommendFriendList.Builder recommendFriendListBuilder = RecommendFriendList.newBuilder();
                recommendFriendListBuilder.addAllPlayerList(socialityRoleList);

                // The remaining cooldown is sent in milliseconds and is 0 once the cooldown point
                // has passed; a point 5000 ms ahead gives 5000.
                long cdPoint = this.player.roleTimerModular.getTimer(RoleTimerType.RecommendPoint);
                long curMills = System.currentTimeMillis();
                int leftMills = curMills > cdPoint ? 0 : (int) (cdPoint - curMills);
                recommendFriendListBuilder.setTime(leftMills);

                repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_RECOMMEND_FRIEND_LIST
                                .getId(), recommendFriendListBuilder.build(), this.player);
                break;
            default:
                break;
        }

        // The message is built for the player's queue and sent to this player's own session.
        MessageHelper.sendMessage(this.player.session, repMessage);
    }

    /**
     * Delete entries hold only the role id and type 2, so the client removes them from the list
     * chosen by listType; an empty input sends nothing.
     */
    @Override
    public void sendDeleteList(List<Long> deleteList, ListType listType)
    {
        List<SocialityRole> socialityRoleList = new ArrayList<>();
        for (long roleId : deleteList)
        {
            SocialityRole.Builder builder = SocialityRole.newBuilder();
            builder.setType(2);
            builder.setPlayerId(roleId);
            socialityRoleList.add(builder.build());
        }
        if(socialityRoleList.size() == 0)
        {
            return;
        }

        IMessage repMessage = null;
        switch (listType)
        {
            case Friend:
                FriendList.Builder friendListBuilder = FriendList.newBuilder();
                friendListBuilder.addAllPlayerList(socialityRoleList);
                repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_FRIEND_LIST.
                                getId(), friendListBuilder.build(),
                        this.player);
                break;
            case Black:
                BlackFriendList.Builder blackFriendListBuilder = BlackFriendList.newBuilder();
                blackFriendListBuilder.addAllPlayerList(socialityRoleList);
                repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_BLACK_FRIEND_LIST.
                                getId(), blackFriendListBuilder.build(),
                        this.player);
                break;
            case Apply:
                ApplyFriendList.Builder applyFriendListBuilder = ApplyFriendList.newBuilder();
                applyFriendListBuilder.addAllPlayerList(socialityRoleList);
                repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_APPLY_FRIEND_LIST.
                                getId(), applyFriendListBuilder.build
                                (), this.player);
                break;
            case Recommend:
                RecommendFriendList.Builder recommendFriendListBuilder = RecommendFriendList.newBuilder();
                recommendFriendListBuilder.addAllPlayerList(socialityRoleList);
                repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_RECOMMEND_FRIEND_LIST
                                .getId(), recommendFriendListBuilder.build(), this.player);
                break;
            default:
                break;
        }

        MessageHelper.sendMessage(this.player.session, repMessage);
    }

    /**
     * The receiving side of an energy gift, which presentEnergy calls on the friend's module with
     * the giver's id.
     */
    @Override
    public int otherGiveMeEnergy(long oppoRoleId)
    {
        if(this.friendRelation == null)
        {
            return ErrorCodeDefData.FRIEND_NO_OPEN;
        }
        return this.friendRelation.otherGiveMeEnergy(oppoRoleId);
    }

    /**
     * 赠送体力
     *
     * @throws Exception
     */
    public int presentEnergy(long oppoRoleId) throws Exception
    {
        // This player's own gift bookkeeping runs first, and a negative result stops the gift
        // before any task progress or any call to the friend.
        int result = this.friendRelation.meGiveOtherEnergy(oppoRoleId);
        if(result < 0)
        {
            return result;
        }
        // Task progress for giving energy goes up by 1 before the friend's side records the gift,
        // and is not reversed if that side fails.
        this.player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.PresentEnergy,
                1));
        GamePlayer oppoPlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(oppoRoleId, FriendModular.class);
        // The method returns the friend's result, so the caller sees that side's error code even
        // after the gift is recorded here.
        return oppoPlayer.friendModular.otherGiveMeEnergy(this.player.joinGameRoleId);
    }

    public int rewardEnergy(long oppoRoleId)
    {
        if(this.friendRelation == null)
        {
            return ErrorCodeDefData.FRIEND_NO_OPEN;
        }

        // Delegates to the relation record, which decides whether energy from this friend can be
        // claimed.
        return this.friendRelation.rewardEnergy(oppoRoleId);
    }

    @Override
    public List<Long> getFriendRoleId()
    {
        if(this.friendRelation == null)
        {
            // While the feature is closed, callers get the shared empty list, which cannot be
            // modified.
            return Collections.EMPTY_LIST;
        }
        // The relation record's own list is returned rather than a copy, so callers see later
        // changes and their own edits change the friend list.
        return this.friendRelation.friendRoleIdList;
    }
}
