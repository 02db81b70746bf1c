/*
 * Handles card draws for one player. raffleCard checks the draw count and picks a free, item-paid
 * or money-paid path for the normal or elite pool. It then gathers card ids from addCards, which
 * chooses a drop group for each single draw. Free-draw availability comes from the player's timers
 * and a daily surplus counter, and taking a free draw restarts its cooldown timer. Every
 * successful path also calls rewardGoods and raises a task-update event sized by the ids returned.
 * sendRoleReffleCardInfo reports the cooldowns, remaining free normal draws and draws left until
 * the guaranteed elite group.
 */
package com.taldatec.logicserver.modular.rafflecard;

import com.taldatec.dao.emumflag.ECoinChangePath;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.ERaffleCardType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.EVipType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.rafflecarddef.RaffleCardDefData;
import com.taldatec.data.rafflecarddef.RaffleCardDefDataManager;
import com.taldatec.data.vipdef.VipDefDataManager;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.drop.DropGroupRecordId;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.logicserver.modular.timer.RoleTimerType;
import com.taldatec.net.modular.TransientModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RaffleCardModular extends TransientModular implements IRaffleCardModular {


    @Override
    public int load() {
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void registerListener() {
    }

    @Override
    public void save() {

    }

    @Override
    public void onRoleJoinGame() {

    }

    @Override
    public List<Integer> raffleCard(ERaffleCardType type, int times) {
        // Only single draws and ten-draws are accepted; any other count returns null before
        // anything is charged or granted.
        if (times != 1 && times != 10) {
            return null;
        }
        List<Integer> addCardsIdReturn = new ArrayList<Integer>();
        RaffleCardDefData data;
        if (type == ERaffleCardType.Normal) {
            data = RaffleCardDefDataManager.getInstance().getRaffleCardDefData(ERaffleCardType.Normal);
            // The times == 1 test comes first, so isNormalFreeAble, which calls addUsedTimes on
            // the daily free counter, is reached only for single draws.
            if (times == 1 && isNormalFreeAble(times)) {//普通免费
                // CD is multiplied by a long literal so the product is computed in long
                // arithmetic; for example, CD 300 passes 300000 to addTime.
                player.roleTimerModular.addTime(RoleTimerType.NextFreeNormalTime, RaffleCardDefDataManager.getInstance().getRaffleCardDefData(ERaffleCardType.Normal).CD * 1000L);
                addCardsIdReturn.addAll(addCards(data, false, true));//添加卡片
                rewardGoods(type, 1);
            } else {
                // Reached for every ten-draw and for single draws when no free draw is available;
                // returns null without taking items when the stock is short.
                if (!isNormalCostItemAble(times)) {
                    return null;
                }
                //道具抽卡
                player.itemModular.deleteItem(data.GoodsId, times == 1 ? data.OnceCost : data.TenthCost);
                // One addCards call per draw, so a ten-draw makes ten drop rolls and the returned
                // list joins their ids in order.
                for (int i = 0; i < times; i++) {
                    addCardsIdReturn.addAll(addCards(data, false, false));//添加卡片
                }
                rewardGoods(type, times);
            }
            // The task counter advances by the number of card ids gathered, not by times, so a
            // drop giving several ids or none changes the count accordingly.
            player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.RaffleCommonCard, addCardsIdReturn.size()));
            return addCardsIdReturn;
        } else {
            data = RaffleCardDefDataManager.getInstance().getRaffleCardDefData(ERaffleCardType.Elite);
            // The elite pool tries free first (single draws only), then special items, then money.
            if (isExcellentFreeAble() && times == 1) {
                // addCards runs before addTime here, so its check for a missing
                // NextFreeExcellentTime timer sees the state from before this free draw.
                addCardsIdReturn.addAll(addCards(data, false, true));
                player.roleTimerModular.addTime(RoleTimerType.NextFreeExcellentTime, RaffleCardDefDataManager.getInstance().getRaffleCardDefData(ERaffleCardType.Elite).CD * 1000L);
                rewardGoods(type, 1);
            } else if (isExcellentCostItemAble(times)) {
                // Cost scales linearly: with SpecialGoodsNum 2, a ten-draw removes 20 items.
                player.itemModular.deleteItem(data.SpecialGoodsId, data.SpecialGoodsNum * times);
                for (int i = 0; i < times; i++) {
                    addCardsIdReturn.addAll(addCards(data, false, false));
                }
                rewardGoods(type, times);
            } else {
                // Money path: checkAndProcess is asked to delete OnceCost or TenthCost of MONEY;
                // any result other than SUCCESS returns null with nothing drawn.
                if (BalanceModular.checkAndProcess(player,
                        player.financeModular.createFinanceBalance(ECoinChangePath.RaffleCard.getPlayType(), ActionType.DELETE, FinanceType.MONEY, times == 1 ? data.OnceCost : data.TenthCost))
                        != ErrorCodeDefData.SUCCESS) {
                    return null;
                }
                for (int i = 0; i < times; i++) {
                    addCardsIdReturn.addAll(addCards(data, true, false));
                    // After the first paid draw marks this counter, later addCards calls,
                    // including the rest of this loop, no longer take the YunBaoFirstGroup branch.
                    if (player.roleSurplusModular.getUsedTimes(RoleSurplusType.YuanbaoExcellentRaffleCard) <= 0) {//确认是否是花元宝抽卡 如若没添加
                        player.roleSurplusModular.addUsedTimes(RoleSurplusType.YuanbaoExcellentRaffleCard, 1, 1);
                    }
                }
                rewardGoods(type, times);
            }
            player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.RaffleEliteCard, addCardsIdReturn.size()));
            return addCardsIdReturn;
        }
    }

    /**
     * Picks one drop group and returns its card ids. An elite draw first adds one to
     * ExcellentTimes, so the modulo checks below count the current draw. For example, with
     * GuaranteedTime 10 the tenth elite draw, free or paid, has 10 % 10 == 0 and gets
     * GuaranteedGroup unless an earlier branch matched. Branch order is: first free draw, first
     * money draw, VIP guarantee period, configured guarantee period, then the default GroupID.
     * Normal draws always use GroupID.
     */
    private List<Integer> addCards(RaffleCardDefData data, boolean isCostYuanBao, boolean isFree) {
        DropGroupRecordId dropGroup;
        //稀有卡
        if (data.Type == ERaffleCardType.Elite) {
            //首次免费
            //首次元宝
            //保底
            player.roleSurplusModular.addUsedTimes(RoleSurplusType.ExcellentTimes, 1);
            // A missing free-elite timer gives the first-free group to the free draw alone.
            if (isFree && player.roleTimerModular.getTimer(RoleTimerType.NextFreeExcellentTime) == null) {
                dropGroup = new DropGroupRecordId(player, data.FreeFirstGroup, true, EPlayType.RaffleCard);
            } else if (isCostYuanBao && player.roleSurplusModular.getUsedTimes(RoleSurplusType.YuanbaoExcellentRaffleCard) <= 0) {
                // Only money draws can reach this group, and only while the
                // YuanbaoExcellentRaffleCard counter is still zero.
                dropGroup = new DropGroupRecordId(player, data.YunBaoFirstGroup, true, EPlayType.RaffleCard);
            } else if (player.roleSurplusModular.getUsedTimes(RoleSurplusType.ExcellentTimes)
                    % VipDefDataManager.getInstance().getVipDataValue(EVipType.EliteRaffleCardGuaranteed, Integer.MAX_VALUE, player) == 0) {
                // Integer.MAX_VALUE is passed as the fallback argument for the VIP period. A null
                // param2 group falls back to the configured GuaranteedGroup.
                Integer vipGroupId = VipDefDataManager.getInstance().getVipDefDataParam2(EVipType.EliteRaffleCardGuaranteed, player);
                dropGroup = new DropGroupRecordId(player, vipGroupId != null ? vipGroupId : data.GuaranteedGroup, true, EPlayType.RaffleCard);
            } else if (player.roleSurplusModular.getUsedTimes(RoleSurplusType.ExcellentTimes) % data.GuaranteedTime == 0) {
                dropGroup = new DropGroupRecordId(player, data.GuaranteedGroup, true, EPlayType.RaffleCard);
            } else {
                dropGroup = new DropGroupRecordId(player, data.GroupID, true, EPlayType.RaffleCard);
            }
        } else {
            //普通卡
            dropGroup = new DropGroupRecordId(player, data.GroupID, true, EPlayType.RaffleCard);
        }
        // A null drop result becomes an empty list so the callers' addAll calls still work.
        List<Integer> addCards = dropGroup.getDropGoodsId(EDropType.Role);
        if (addCards == null) {
            return Collections.EMPTY_LIST;
        }
        return addCards;
    }

    /**
     * 抽卡额外奖励(道具等)
     *
     * @param type
     * @param times
     */
    public void rewardGoods(ERaffleCardType type, int times) {
        // times is not read, so the extra reward drop is rolled once per call whatever the draw
        // count.
        RaffleCardDefData data = RaffleCardDefDataManager.getInstance().getRaffleCardDefData(type);
        if (data.RewardDropGroupID > 0) {
            // The DropGroup instance is not kept; only its construction is needed here.
            new DropGroup(player, data.RewardDropGroupID, true, EPlayType.RaffleCard);
        }
    }

    /**
     * A negative time difference means the cooldown is still running. Otherwise the boolean
     * returned by addUsedTimes against the FreeTimes limit decides.
     */
    private boolean isNormalFreeAble(int times) {
        //CD未过
        if (player.roleTimerModular.getTimeDifference(RoleTimerType.NextFreeNormalTime) < 0) {
            return false;
        }
        //可以免费抽的次数
        return player.roleSurplusModular.addUsedTimes(RoleSurplusType.TodayFreeNormalTimes, times, RaffleCardDefDataManager.getInstance().getRaffleCardDefData(ERaffleCardType.Normal).FreeTimes);
    }

    /**
     * 普通卡消耗普通道具
     */
    private boolean isNormalCostItemAble(int times) {
        RaffleCardDefData data = RaffleCardDefDataManager.getInstance().getRaffleCardDefData(ERaffleCardType.Normal);
        //检查消耗普通道具是否满足
        if (times == 1 && player.itemModular.getItemNum(data.GoodsId) < data.OnceCost) {
            return false;
        }
        if (times == 10 && player.itemModular.getItemNum(data.GoodsId) < data.TenthCost) {
            return false;
        }
        return true;
    }

    /**
     * 稀有卡是否免费
     */
    private boolean isExcellentFreeAble() {
        //CD未过
        if (player.roleTimerModular.getTimeDifference(RoleTimerType.NextFreeExcellentTime) < 0) {
            return false;
        }
        return true;
    }

    /**
     * 稀有卡物品抽卡
     *
     * @param times
     * @return
     */
    private boolean isExcellentCostItemAble(int times) {
        // Needs SpecialGoodsNum items per draw; for example, with 1 per draw a ten-draw needs 10.
        RaffleCardDefData data = RaffleCardDefDataManager.getInstance().getRaffleCardDefData(ERaffleCardType.Elite);
        //是否足够道具抽卡
        if (player.itemModular.getItemNum(data.SpecialGoodsId) < data.SpecialGoodsNum * times) {
            return false;
        }
        return true;
    }

    /**
     * 获取角色距离保底抽卡剩余的次数
     *
     * @return
     */
    private int getExcellentTimesSurplus() {
        RaffleCardDefData excellent = RaffleCardDefDataManager.getInstance().getRaffleCardDefData(ERaffleCardType.Elite);
        // Computes GuaranteedTime minus the position within the current cycle; with GuaranteedTime
        // 10 and 23 elite draws used, 10 - 3 = 7. Right after a guaranteed draw (used 20) it
        // reports 10, not 0. The VIP guarantee period is not considered.
        int excellentFreeTimeSurplus = excellent.GuaranteedTime;
        excellentFreeTimeSurplus -= player.roleSurplusModular.getUsedTimes(RoleSurplusType.ExcellentTimes)
                % excellent.GuaranteedTime;
        return excellentFreeTimeSurplus;
    }

    public void sendRoleReffleCardInfo() {
        S2C_Protocol.RaffleCardInfo.Builder raffleCardInfo = S2C_Protocol.RaffleCardInfo.newBuilder();
        // The time difference is cast to int, negated and clamped at zero: a difference of -120
        // reports 120, and any non-negative difference reports 0.
        raffleCardInfo.setEliteFreeTimer(Math.max(0, -(int) player.roleTimerModular.getTimeDifference(RoleTimerType.NextFreeExcellentTime)));
        raffleCardInfo.setNoramlFreeCount(player.roleSurplusModular.getSurplusNum(RoleSurplusType.TodayFreeNormalTimes, RaffleCardDefDataManager.getInstance().getRaffleCardDefData(ERaffleCardType.Normal).FreeTimes));
        raffleCardInfo.setNormalFreeTimer(Math.max(0, -(int) player.roleTimerModular.getTimeDifference(RoleTimerType.NextFreeNormalTime)));
        raffleCardInfo.setTimesToGetExCard(getExcellentTimesSurplus());
        // The reply is built as a queued response message for this player and then written to the
        // player's session.
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROLE_RAFFLE_CARD_INFO_RETURN.getId(),
                raffleCardInfo.build(), player);
        MessageHelper.sendMessage(player.session,
                repMessage);
    }
}
