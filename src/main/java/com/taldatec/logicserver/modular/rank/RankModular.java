/*
 * Coordinates the server's ranking boards: it forwards ranking operations to the manager that each
 * ERankingType supplies, and reacts to game events. load initializes the ranking types and save
 * persists them. registerListener wires three events: a PVP result swaps arena places, a daily
 * reset pays ranking rewards, any reset writes the ranking log, and an open-control event inserts
 * an arena entry. The send methods build protobuf messages from rank entries plus live player data
 * and queue them to the requesting player's session.
 */
package com.taldatec.logicserver.modular.rank;

import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.GlobalEvent;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.PvpFinishEvent;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.rank.info.RankInfo;
import com.taldatec.logicserver.modular.rank.pvp.PvpRankManager;
import com.taldatec.logicserver.util.RoleInfoMsgProducer;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.GlobalModular;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.List;
import java.util.Map;

public class RankModular extends GlobalModular implements IRankModular {

    @Override
    public int load() {
        ERankingType.init();
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void save() {
        ERankingType.save();
    }

    @Override
    public void onRoleJoinGame() {
    }

    @Override
    public void registerListener() {
        // When a PVP fight ends, the winner and loser role ids from the event go to the arena
        // manager, which swaps their positions; the event's player is passed along with them.
        eventRegister.registListener(new EventListener(LogicEventType.PVP_FINISH) {
            @Override
            public void onEvent(Event event) {
                PvpFinishEvent pvpFinishEvent = (PvpFinishEvent) event;
                long loseRoleId = pvpFinishEvent.getLoseRoleId();
                long winRoleId = pvpFinishEvent.getWinRoleId();
                PvpRankManager.getInstance().exchangeRank(pvpFinishEvent.getGamePlayer(), winRoleId, loseRoleId);//竞技场交换排名
            }
        });
        eventRegister.registListener(new EventListener(LogicEventType.RESET) {
            @Override
            public void onEvent(Event event) {
                // Rewards and logging sit in separate try blocks, so a failure while paying
                // rewards still lets the ranking log be written; both errors are only logged,
                // never rethrown to the event dispatcher.
                try {
                    ResetEvent resetEvent = (ResetEvent) event;
                    // Rewards go out only on the daily reset, while sendRankLog below runs for
                    // every reset type.
                    if (EResetType.Daily == resetEvent.getResetType()) {
                        ERankingType.everyDayReward();//每日重置时发放排行榜奖励
                    }
                } catch (Exception e) {
                    RankModular.this.logger.error("计算排行榜出错", e);
                }
                try {
                    ERankingType.sendRankLog();//排行榜日志记录
                } catch (Exception e) {
                    RankModular.this.logger.error("排行榜日志记录出错", e);
                }
            }
        });
        eventRegister.registListener(new EventListener(LogicEventType.OPEN_CONTROL) {
            @Override
            public void onEvent(Event event) {
                GlobalEvent globalEvent = (GlobalEvent) event;
                GamePlayer gamePlayer = globalEvent.getGamePlayer();
                // This uses addRank rather than addOrUpdateRank, so no existence check is made
                // here; -1 is passed as the compare value to the arena manager.
                RankModular.this.addRank(ERankingType.Arena, gamePlayer, -1);     //竞技场添加一个排名
            }
        });
    }

    @Override
    public boolean addOrUpdateRank(ERankingType rankType, GamePlayer gamePlayer, int newCompareValue, Object... params) {
        // Add or update is chosen by whether the role id is already a key in the manager's
        // role-to-rank map; a role with an existing entry goes to updateRank, any other goes to
        // addRank with the same value and params.
        if (getRoleRankPair(rankType).containsKey(gamePlayer.joinGameRoleId)) {
            return rankType.getRankManager().updateRank(rankType, gamePlayer, newCompareValue, params);
        } else {
            return rankType.getRankManager().addRank(rankType, gamePlayer, newCompareValue, params);
        }
    }

    @Override
    public boolean addRank(ERankingType rankingType, GamePlayer gamePlayer, int newCompareValue, Object... params) {
        return rankingType.getRankManager().addRank(rankingType, gamePlayer, newCompareValue, params);
    }

    @Override
    public boolean deleteRank(ERankingType rankingType, GamePlayer gamePlayer, Object... params) {
        // Entries are removed by the player's joinGameRoleId, not by the player object.
        return rankingType.getRankManager().deleteRank(rankingType, gamePlayer.joinGameRoleId, params);
    }

    @Override
    public int previewLocal(ERankingType rankingType, GamePlayer gamePlayer, int compareValue, Object... params) {
        // The manager's argument order differs from this method's: the compare value comes before
        // the role id.
        return rankingType.getRankManager().previewLocal(rankingType, compareValue, gamePlayer.joinGameRoleId, params);
    }

    @Override
    public long getRoleIdByIndex(int index, ERankingType rankType, Object... params) {
        return rankType.getRankManager().getRoleIdByRankLocal(rankType, index, params);
    }

    @Override
    public int getRankIndex(long roleId, ERankingType rankType, Object... params) {
        return rankType.getRankManager().getRankLocal(rankType, roleId, params);
    }

    @Override
    public Map getRoleRankPair(ERankingType rankType) {
        return rankType.getRankManager().getRoleRankPair();
    }

    /**
     * Only the rank value comes from the rank entry; level, name, main card, reputation and fight
     * number are read from the live player. Returns null when no player is found for the entry's
     * role id, so callers must check.
     */
    public static S2C_Protocol.PvpRankInfo.Builder getCurRankInfoMsg(RankInfo rankInfo) throws Exception {
        S2C_Protocol.PvpRankInfo.Builder pvpRankInfoBuilder = S2C_Protocol.PvpRankInfo.newBuilder();
        GamePlayer gamePlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayerAndRob(rankInfo.getRoleId());
        if (gamePlayer == null) {
            return null;
        }
        pvpRankInfoBuilder.setRoleId(gamePlayer.getJoinGameRoleId());
        pvpRankInfoBuilder.setLevel(gamePlayer.roleModular.getLevel());
        pvpRankInfoBuilder.setRankValue(rankInfo.getComparableValue());
        pvpRankInfoBuilder.setMainRefId(gamePlayer.cardModular.getMainCard().getBean().getCardRefId());
        pvpRankInfoBuilder.setRoleName(gamePlayer.roleModular.getRoleName());
        // The POPULAR finance value is cast to int, so a larger amount is truncated to fit the
        // message field.
        pvpRankInfoBuilder.setReputation((int) gamePlayer.financeModular.getRoleFinance(FinanceType.POPULAR));
        pvpRankInfoBuilder.setFightNum(gamePlayer.roleModular.getFightNum());
        return pvpRankInfoBuilder;
    }

    @Override
    public void sendMyRankInfo(GamePlayer my, ERankingType rankType, Object... params) throws Exception {
        long roleId = my.joinGameRoleId;
        // A role with no entry in this ranking gets no reply at all.
        RankInfo myRankInfo = rankType.getRankManager().getRankInfo(roleId);
        if (myRankInfo == null) {
            return;
        }

        S2C_Protocol.MyPvpRankInfo.Builder builder = S2C_Protocol.MyPvpRankInfo.newBuilder();
        builder.setMyPvpRankInfo(myRankInfo.getRankInfoMsg());

        // A best-ever position is filled only for Arena (role data) and QuashSoulTower (tower
        // data); other ranking types leave the field unset.
        switch (rankType) {
            case Arena:
                builder.setHistoryLocal(my.roleModular.getRole().getBean().getTopPvpRank());
                break;
            case QuashSoulTower:
            	builder.setHistoryLocal(my.towerModular.getTower().getBean().getHistoryTopLocal());
                break;
            default:
                break;
        }
        int rankLocal = rankType.getRankManager().getRankLocal(rankType, roleId, params);
        builder.setRankType(rankType.getTypeId());
        builder.setRankLocal(rankType.getRankManager().getRankLocal(rankType, roleId, params));

        // The reply is sent only when the role has a position (not -1), or always for Arena, so an
        // unranked arena player still receives their info.
        if (rankLocal != -1 || rankType == ERankingType.Arena) {
            IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_MY_RANK_INFO.getId(), builder.build(), my);
            MessageHelper.sendMessage(my.session, repMessage);
        }
    }

    /**
     * 获得排行榜上前排的玩家列表
     *
     * @param requester
     * @param rankType
     * @param params
     */
    @Override
    public void sendRankInfoList(GamePlayer requester, ERankingType rankType, Object... params) throws Exception {
        // The manager decides which role ids are shown; each one is turned into a message, and
        // null builders are skipped so one missing player does not drop the whole list.
        List<Long> topIds = rankType.getRankManager().getShowRankRoleIdList(rankType, params);
        S2C_Protocol.PvpRankInfoList.Builder listBuilder = S2C_Protocol.PvpRankInfoList.newBuilder();
        for (long roleId : topIds) {
            S2C_Protocol.PvpRankInfo.Builder builder = rankType.getRankManager().getRankInfo(roleId).getRankInfoMsg();
            if (builder != null) {
                listBuilder.addTopPvpRankInfoList(builder);
            }
        }
        listBuilder.setRankType(rankType.getTypeId());
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_RANK_INFO_LIST.getId(), listBuilder.build(), requester);
        MessageHelper.sendMessage(requester.session, repMessage);
    }

    /**
     *  获得某个角色的部分信息
     * @param requester
     * @param otherRoleId
     * @throws Exception
     */
    public void sendOtherRoleInfo(GamePlayer requester, long otherRoleId) throws Exception {
        // Nothing is sent when the other player cannot be found or has a null or empty role name.
        BasePlayer otherBasePlayer = ApplicationContext.playerContext.searchPlayerAndRob(otherRoleId);
        if (otherBasePlayer == null) {
            return;
        }
        GamePlayer otherGamePlayer = (GamePlayer)otherBasePlayer;
        String roleName = otherGamePlayer.roleModular.getRoleName();
        if(roleName == null || roleName.equals("")){
            return;
        }
        // The detailed role payload comes from RoleInfoMsgProducer; a null result also ends the
        // request without a reply.
        S2C_Protocol.OtherPvpRoleInfo.Builder builder = RoleInfoMsgProducer.getOtherRoleInfo(otherGamePlayer);
        if (builder != null) {
            IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_LOOK_OTHER_ROLE_INFO.getId(), builder.build(), requester);
            MessageHelper.sendMessage(requester.session, repMessage);
        }
    }
}
