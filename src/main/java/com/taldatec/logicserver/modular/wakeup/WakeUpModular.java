/*
 * Keeps a role's wake-up records per card (level, state level and a comma-terminated list of worn
 * equipment ids) and its stock of wake-up equipment counts in memory. Both are read from the
 * providers on load and written back by save, using the OperateType mark on each bean. Records
 * removed from the live maps move to separate delete maps, marked DELETE, so save can still hand
 * them to the providers. Wearing equipment consumes one owned copy through costWakeUpEquip.
 * Leveling up requires every piece the cost table lists for the current step to be worn, pays
 * gold, wake-up bolus and possibly duplicate cards, then clears the worn list. Each change pushes
 * an incremental update or delete message to the client, and the full lists are sent when the role
 * joins the game.
 */
package com.taldatec.logicserver.modular.wakeup;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EMoneyChangePath;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.cardwakeup.CardWakeupBean;
import com.taldatec.dao.sql.logic.wakeup.WakeUpBean;
import com.taldatec.dao.sql.logic.wakeup.WakeUpEquipBean;
import com.taldatec.dao.sql.logic.wakeup.WakeUpEquipProvider;
import com.taldatec.dao.sql.logic.wakeup.WakeUpProvider;
import com.taldatec.data.enumflag.EItemType;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.itemdef.ItemDefDataManager;
import com.taldatec.data.wakeupdef.WakeUpCostDefData;
import com.taldatec.data.wakeupdef.WakeUpCostDefDataManager;
import com.taldatec.data.wakeupdef.WakeUpEquipDefData;
import com.taldatec.data.wakeupdef.WakeUpEquipDefDataManager;
import com.taldatec.data.wakeupdef.WakeUpLevelDefDataManager;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.DeleteCardEvent;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.logic.CollectionUtil;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WakeUpModular extends ResidentModular implements IWakeUpModular {

    private WakeUpProvider wakeUpProvider = WakeUpProvider.getInstance();
    private WakeUpEquipProvider wakeUpEquipProvider = WakeUpEquipProvider.getInstance();
    /**
     * Live wake-up records keyed by card id, so a card has at most one entry; entries are loaded
     * from storage or created on demand by addWakeUp.
     */
    private Map<Integer, WakeUp> wakeUpMap = new ConcurrentHashMap<>();
    /**
     * Records removed by deleteWakeUp, still keyed by card id and marked DELETE, so that save
     * passes them to the provider.
     */
    private Map<Integer, WakeUp> deleteWakeUps = new ConcurrentHashMap<>();
    /**
     * Owned wake-up equipment keyed by equipment ref id, each bean holding its stack count; an
     * entry leaves this map once its whole count is consumed.
     */
    private Map<Integer, WakeUpEquip> wakeUpEquipMap = new ConcurrentHashMap<>();
    /**
     * Stacks fully consumed by costWakeUpEquip, marked DELETE and kept here so save still passes
     * them to the provider.
     */
    private Map<Integer, WakeUpEquip> deleteWakeUpEquips = new ConcurrentHashMap<>();

    public WakeUpModular() {
    }

    @Override
    public int load() {
        // The live maps are reset before reading so a repeated load does not mix old entries with
        // stored ones; the delete maps are not touched here.
        wakeUpMap.clear();
        wakeUpEquipMap.clear();
        // 获取所有的武魂信息
        List<WakeUpBean> wakeUpBeanList = wakeUpProvider.getWakeUpBeanList(player.joinGameRoleId);
        // 初始化武魂
        this.init(wakeUpBeanList);
        // 获取所有的武魂装备
        List<WakeUpEquipBean> wakeUpEquipBeanList = wakeUpEquipProvider.getWakeUpEquipBeanList(player.joinGameRoleId);
        // A null or empty result leaves the equipment map empty, and load still reports success.
        if (wakeUpEquipBeanList != null && wakeUpEquipBeanList.size() > 0) {
            for (WakeUpEquipBean wakeUpEquipBean : wakeUpEquipBeanList) {
                WakeUpEquip wakeUpEquip = new WakeUpEquip(wakeUpEquipBean);
                // Keyed by equipment ref id, so if two stored beans share a ref id only the later
                // one remains.
                wakeUpEquipMap.put(wakeUpEquipBean.getRefWakeUpEquipId(), wakeUpEquip);
            }
        }
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public boolean initRobot(WakeUpBean... beans) {
        // Robot records take the same init path as loaded ones; any exception is logged and turned
        // into a false return instead of propagating.
        try {
            this.init(Arrays.asList(beans));
            return true;
        } catch (Exception e) {
            logger.error("初始化机器人卡牌数据出现异常：", e);
        }
        return false;
    }

    /**
     * Wraps each bean in a WakeUp keyed by card id, so a later bean for the same card replaces an
     * earlier one; null or empty input adds nothing.
     */
    private void init(List<WakeUpBean> wakeUpBeanList) {
        if (wakeUpBeanList == null || wakeUpBeanList.size() <= 0) {
            return;
        }
        for (WakeUpBean wakeUpBean : wakeUpBeanList) {
            WakeUp wakeUp = new WakeUp(wakeUpBean);
            wakeUpMap.put(wakeUpBean.getCardId(), wakeUp);
        }
    }

    @Override
    public void save() {
        // Each bean carries its ADD, UPDATE or DELETE mark for the provider; removed records reach
        // storage only through the delete maps, which are passed before the live ones.
        wakeUpProvider.savePojos(deleteWakeUps.values());
        wakeUpProvider.savePojos(wakeUpMap.values());

        wakeUpEquipProvider.savePojos(deleteWakeUpEquips.values());
        wakeUpEquipProvider.savePojos(wakeUpEquipMap.values());
    }

    @Override
    public void onRoleJoinGame() {
        // Sends the full record list first and then the full equipment list; either send is
        // skipped when its map is empty.
        sendAllWakeUpInfoList();
        sendAllWakeUpEquipInfoList();
    }

    @Override
    public void registerListener() {
        // 卡牌删除时，也要从  武魂表 中删除该卡牌的武魂信息
        eventRegister.registListener(new EventListener(LogicEventType.DELETE_CARD) {
            @Override
            public void onEvent(Event event) {
                // Only the card id is taken from the event; deleteWakeUp ignores a card that has
                // no wake-up record.
                DeleteCardEvent deleteCardEvent = (DeleteCardEvent) event;
                int cardId = deleteCardEvent.getCardId();
                deleteWakeUp(cardId);
            }
        });
    }

    /**
     * 增加卡牌武魂信息，如果已有，则不进行任何操作
     *
     * @param cardId
     */
    private int addWakeUp(int cardId) {
        // 如果武魂模块未开启，则作废
        if (!player.openControlModular.isOpened(EOpenModularType.WakeUp)) {
            return ErrorCodeDefData.WAKE_UP_NOT_OPEN;
        }
        // The open-module check above runs even when a record exists. An existing record returns
        // SUCCESS without further checks or messages, so callers may call this unconditionally. A
        // new record needs an existing card whose level passes cardLevelCheck for wake-up level 0.
        if (!wakeUpMap.containsKey(cardId)) {
            Card card = player.cardModular.getCardById(cardId);
            if (card == null) {
                return ErrorCodeDefData.WAKE_UP_NO_CARD;
            }
            int curLevel = card.getBean().getLevel();
            // 检查卡牌等级是否满足武魂0级的要求
            if (!WakeUpLevelDefDataManager.getInstance().cardLevelCheck(curLevel, 0)) {
                return ErrorCodeDefData.WAKE_UP_CARD_LEVEL_LESS;
            }
            Set<Integer> updateList = new LinkedHashSet<>();
            // New records start at level 0 and state level 0 with no worn equipment, and are
            // marked ADD for the next save.
            WakeUpBean wakeUpBean = new WakeUpBean();
            wakeUpBean.setRoleId(player.joinGameRoleId);
            wakeUpBean.setCardId(cardId);
            wakeUpBean.setWakeUpLevel(0);
            wakeUpBean.setWakeUpStateLevel(0);
            wakeUpBean.setOperatorType(OperateType.ADD);
            WakeUp wakeUp = new WakeUp(wakeUpBean);
            wakeUpMap.put(cardId, wakeUp);
            updateList.add(cardId);
            // The client learns of the new record at once, before the caller goes on with its own
            // change.
            this.sendWakeUpInfoList(updateList);
        }
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * 删除卡牌武魂
     *
     * @param cardId
     */
    private void deleteWakeUp(int cardId) {
        Set<Integer> updateList = new LinkedHashSet<>();
        if (!wakeUpMap.containsKey(cardId)) {
            return;
        }
        // The record is moved rather than dropped: it leaves the live map, so lookups and sends no
        // longer see it, and waits in deleteWakeUps with a DELETE mark for save.
        WakeUp wakeUp = wakeUpMap.get(cardId);
        wakeUp.getBean().setOperatorType(OperateType.DELETE);
        wakeUpMap.remove(cardId);
        deleteWakeUps.put(cardId, wakeUp);
    }

    /**
     * Order of steps: ensure a record, reject an id already worn, require the id to appear in the
     * current cost entry's Equip array, require one owned copy, append the id, notify the client,
     * then consume the copy.
     */
    public int wearWakeUpEquip(final int cardId, final int wakeUpEquipRefId) {
        // The return code of addWakeUp is not used; the lookup below decides. When no record
        // existed, a closed module, a missing card or a too-low level all end as WAKE_UP_NO_CARD.
        this.addWakeUp(cardId);
        WakeUp wakeUp = wakeUpMap.get(cardId);
        if (wakeUp == null) {
            return ErrorCodeDefData.WAKE_UP_NO_CARD;
        }
        WakeUpBean wakeUpBean = wakeUp.getBean();

        String wearWakeUpEquipIds = wakeUpBean.getWearWakeUpEquipIds();
        wearWakeUpEquipIds = wearWakeUpEquipIds == null ? "" : wearWakeUpEquipIds;
        // The worn list stores each id followed by a comma, e.g. "101,205,". Prefixing a comma and
        // searching for ",id," matches whole ids only: ",101,205," contains ",205," but not
        // ",20,", so id 20 is not taken for part of 205.
        if (("," + wearWakeUpEquipIds).contains("," + wakeUpEquipRefId + ",")) {
            return ErrorCodeDefData.WAKE_UP_HAS_WEAR;
        }

        int curWakeUpLevel = wakeUpBean.getWakeUpLevel();
        int curWakeUpStateLevel = wakeUpBean.getWakeUpStateLevel();
        // The cost entry for the current level and state level also decides which equipment may be
        // worn at this step; a missing entry is reported as a dictionary error.
        WakeUpCostDefData wakeUpCostDefData = WakeUpCostDefDataManager.getInstance().getWakeUpCostDefData(curWakeUpLevel, curWakeUpStateLevel);
        if (wakeUpCostDefData == null) {
            return ErrorCodeDefData.WAKE_UP_DICT_ERROR;
        }
        boolean canWear = false;
        int[] Equip = wakeUpCostDefData.Equip;
        for (int refId : Equip) {
            if (refId == wakeUpEquipRefId) {
                canWear = true;
                break;
            }
        }
        if (!canWear) {
            return ErrorCodeDefData.WAKE_UP_CAN_NOT_WEAR;
        }
        WakeUpEquip ownedEquip = wakeUpEquipMap.get(wakeUpEquipRefId);
        // Requiring one owned copy here ensures the costWakeUpEquip call below finds enough.
        if (ownedEquip == null || ownedEquip.getBean().getNum() < 1) {
            return ErrorCodeDefData.WAKE_UP_EQUIP_LESS;
        }
        // Appending the id plus a comma keeps the format that the containment check above depends
        // on.
        wearWakeUpEquipIds += wakeUpEquipRefId + ",";
        wakeUpBean.setWearWakeUpEquipIds(wearWakeUpEquipIds);
        wakeUpBean.setOperatorType(OperateType.UPDATE);
        Set<Integer> updateList = new LinkedHashSet<>();
        updateList.add(cardId);
        this.sendWakeUpInfoList(updateList);

        int[] costEquipRefIds = new int[]{wakeUpEquipRefId};
        int[] costNum = new int[]{1};
        // The copy is consumed after the record is updated. With exactly one owned, the stack is
        // removed and the client gets an equipment delete message instead of an update.
        this.costWakeUpEquip(costEquipRefIds, costNum);
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * Moves a card's wake-up to the next level and state pair from the cost table. Every
     * requirement is checked before anything is deducted, so a failing check returns without
     * taking gold, bolus or cards.
     */
    public int levelUpWakeUp(int cardId) {
        if (!wakeUpMap.containsKey(cardId)) {
            this.addWakeUp(cardId);
        }
        WakeUp wakeUp = wakeUpMap.get(cardId);
        if (wakeUp == null) {
            return ErrorCodeDefData.WAKE_UP_NO_CARD;
        }
        WakeUpBean wakeUpBean = wakeUp.getBean();
        int curWakeUpLevel = wakeUpBean.getWakeUpLevel();
        int curWakeUpStateLevel = wakeUpBean.getWakeUpStateLevel();
        // Returns the next step as [level, state level], or null when the table has no next step.
        int[] nextInfos = WakeUpCostDefDataManager.getInstance().getNextLevelInfo(curWakeUpLevel, curWakeUpStateLevel);
        if (nextInfos == null) {
            return ErrorCodeDefData.WAKE_UP_CAN_NOT_LEVEL_UP;
        }
        WakeUpCostDefData wakeUpCostDefData = WakeUpCostDefDataManager.getInstance().getWakeUpCostDefData(curWakeUpLevel, curWakeUpStateLevel);
        int[] wakeUpEquipRefIds = wakeUpCostDefData.Equip;
        String wearEquipRefIds = wakeUpBean.getWearWakeUpEquipIds();
        for (int costId : wakeUpEquipRefIds) {
            // Every id in the current entry's Equip array must be worn. A null worn list fails on
            // the first required id, and an empty Equip array passes the check.
            if (wearEquipRefIds == null || !("," + wearEquipRefIds).contains("," + costId + ",")) {
                return ErrorCodeDefData.WAKE_UP_EQUIP_LESS;
            }
        }
        // 金币检查
        FinanceBalanceInfo coinBalanceInfo = player.financeModular.createFinanceBalance(EMoneyChangePath.WakeUp.getPlayType(), ActionType.DELETE, FinanceType.COIN, wakeUpCostDefData.Gold);
        // The gold cost is built once as a DELETE balance; checkCondition only verifies it here,
        // and the same object is processed later, after all checks pass.
        int resultCode = BalanceModular.checkCondition(player, coinBalanceInfo);
        if (resultCode != ErrorCodeDefData.SUCCESS) {
            return resultCode;
        }

        // 武魂精华检查
        int wakeUpBolusRefId = ItemDefDataManager.getInstance().getItemDefId(EItemType.WakeUpBolus);
        // Card id 0 pays the Self amount of bolus; any other id pays the Partner amount.
        int costBolusNum = cardId == 0 ? wakeUpCostDefData.Self : wakeUpCostDefData.Partner;
        int curWakeUpBolusNum = player.itemModular.getItemNum(wakeUpBolusRefId);
        if (costBolusNum > curWakeUpBolusNum) {
            return ErrorCodeDefData.WAKE_UP_BOLUS_LESS;
        }

        // 相同卡牌检查
        Card card = player.cardModular.getCardById(cardId);
        if (card == null) {
            return ErrorCodeDefData.WAKE_UP_SAME_CARD_LESS;
        }
        List<Integer> sameCardIds = new ArrayList<>();
        // Duplicate cards are required only when the card id and the entry's Card count are both
        // positive.
        if (cardId > 0 && wakeUpCostDefData.Card > 0) {
            int cardRefId = card.getBean().getCardRefId();
            sameCardIds = player.cardModular.getSameRefIdCardIds(cardRefId);
            // Integer.valueOf makes this a remove by value, so the upgraded card is dropped from
            // its own duplicates; remove(int) would treat the id as an index.
            sameCardIds.remove(Integer.valueOf(cardId));
            if (sameCardIds.size() < wakeUpCostDefData.Card) {
                return ErrorCodeDefData.WAKE_UP_SAME_CARD_LESS;
            }
        }

        // 装备脱落
        wakeUpBean.setWearWakeUpEquipIds("");
        // 扣除金币
        BalanceModular.process(player, coinBalanceInfo);
        // 扣除武魂精华
        player.itemModular.deleteItem(wakeUpBolusRefId, costBolusNum);
        // 扣除卡牌
        if (cardId > 0 && wakeUpCostDefData.Card > 0) {
            // The first Card entries are deleted. For example, Card = 2 with duplicates [9, 12,
            // 15] (the upgraded card already removed) deletes cards 9 and 12.
            List<Integer> costCardIds = sameCardIds.subList(0, wakeUpCostDefData.Card);
            player.cardModular.deleteCard(costCardIds);
        }
        // 更新武魂状态
        wakeUpBean.setWakeUpLevel(nextInfos[0]);
        wakeUpBean.setWakeUpStateLevel(nextInfos[1]);
        wakeUpBean.setOperatorType(OperateType.UPDATE);

        Set<Integer> updateList = new LinkedHashSet<>();
        updateList.add(cardId);
        this.sendWakeUpInfoList(updateList);

        // 更新战斗力
        int beforeFightNum = player.roleModular.getFightNum();
        if (card.isInBattle()) {
            player.roleModular.updateFightNum();
            // 更新任务进度：队伍武魂等级
            player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.TeamWakeUpLevel, 0, new int[]{}));
        }
        int afterFightNum = player.roleModular.getFightNum();

        // A logging failure is caught and logged, so it cannot fail a level up whose costs are
        // already deducted.
        try {
            CardWakeupBean cardWakeupLog = new CardWakeupBean();
            cardWakeupLog.setRoleId(player.joinGameRoleId);
            cardWakeupLog.setCostMoney(wakeUpCostDefData.Gold);
            cardWakeupLog.setCostWakeUpBolus(costBolusNum);
            cardWakeupLog.setWakeUpLevel(wakeUpBean.getWakeUpLevel());
            cardWakeupLog.setWakeUpStateLevel(wakeUpBean.getWakeUpStateLevel());
            cardWakeupLog.setBeforeFightNum(beforeFightNum);
            cardWakeupLog.setAfterFightNum(afterFightNum);
            cardWakeupLog.setCardId(card.getBean().getCardId());
            cardWakeupLog.setCardRefId(card.getBean().getCardRefId());
            LogUtil.addLog(ELogType.CardWakeUp, cardWakeupLog);
        } catch (Exception e) {
            logger.error("记录" + ELogType.CardWakeUp.toString() + "错误", e);
        }
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * Treats each drop entry's ref id and count as wake-up equipment and adds it through
     * addWakeUpEquip, which sends one client update per entry; a null or empty list does nothing.
     */
    @Override
    public void addDropGoods(List<ChangeInfo> list, EPlayType playType) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (ChangeInfo dropGoodsInfo : list) {
            int refId = dropGoodsInfo.getRefId();
            int num = dropGoodsInfo.getCount();
            this.addWakeUpEquip(refId, num);
        }
    }

    /**
     * 增加一定数量的武魂装备
     *
     * @param wakeUpEquipRefId
     * @param num
     */
    public void addWakeUpEquip(int wakeUpEquipRefId, int num) {
        // An existing stack grows by num and is marked UPDATE; a new ref id gets a fresh bean
        // marked ADD. In both cases the client receives a one-entry equipment update.
        Set<Integer> updateList = new LinkedHashSet<>();
        if (wakeUpEquipMap.containsKey(wakeUpEquipRefId)) {
            WakeUpEquip wakeUpEquip = wakeUpEquipMap.get(wakeUpEquipRefId);
            WakeUpEquipBean wakeUpEquipBean = wakeUpEquip.getBean();
            wakeUpEquipBean.setNum(wakeUpEquipBean.getNum() + num);
            wakeUpEquipBean.setOperatorType(OperateType.UPDATE);
        } else {
            WakeUpEquipBean wakeUpEquipBean = new WakeUpEquipBean();
            wakeUpEquipBean.setRoleId(player.joinGameRoleId);
            wakeUpEquipBean.setRefWakeUpEquipId(wakeUpEquipRefId);
            wakeUpEquipBean.setNum(num);
            wakeUpEquipMap.put(wakeUpEquipRefId, new WakeUpEquip(wakeUpEquipBean));
            wakeUpEquipBean.setOperatorType(OperateType.ADD);
        }
        updateList.add(wakeUpEquipRefId);
        this.sendWakeUpEquipInfoList(updateList);
    }

    /**
     * 消耗武魂装备
     *
     * @param wakeUpEquipRefIds
     * @param costNums
     * @return
     */
    public int costWakeUpEquip(int[] wakeUpEquipRefIds, int[] costNums) {
        // wakeUpEquipRefIds and costNums are parallel arrays: costNums[i] copies of
        // wakeUpEquipRefIds[i] are taken. Ids to update and ids to delete are collected over the
        // loop and sent once at the end.
        Set<Integer> updateList = new LinkedHashSet<>();
        Set<Integer> delList = new LinkedHashSet<>();
        for (int i = 0; i < wakeUpEquipRefIds.length; i++) {
            int wakeUpEquipRefId = wakeUpEquipRefIds[i];
            int costNum = costNums[i];
            if (!wakeUpEquipMap.containsKey(wakeUpEquipRefId)) {
                return ErrorCodeDefData.WAKE_UP_SAME_CARD_LESS;
            }
            WakeUpEquip wakeUpEquip = wakeUpEquipMap.get(wakeUpEquipRefId);
            WakeUpEquipBean wakeUpEquipBean = wakeUpEquip.getBean();
            int curNum = wakeUpEquipBean.getNum();
            if (curNum < costNum) {
                return ErrorCodeDefData.WAKE_UP_SAME_CARD_LESS;
            }
            // Example: owning 3 and costing 1 leaves 2, marked UPDATE and sent as an update.
            // Owning 1 and costing 1 takes the branch below, which removes the stack, marks it
            // DELETE and sends it in the delete list.
            if (costNum < curNum) {
                wakeUpEquipBean.setNum(curNum - costNum);
                wakeUpEquipBean.setOperatorType(OperateType.UPDATE);
                updateList.add(wakeUpEquipRefId);
            }
            if (costNum == curNum) {
                wakeUpEquipBean.setOperatorType(OperateType.DELETE);
                wakeUpEquipMap.remove(wakeUpEquipRefId);
                deleteWakeUpEquips.put(wakeUpEquipRefId, wakeUpEquip);
                delList.add(wakeUpEquipRefId);
            }
        }
        // Both sends skip empty sets, so a call that only removes stacks sends only a delete
        // message.
        this.sendWakeUpEquipInfoList(updateList);
        this.sendWakeUpEquipInfoDeleteList(delList);
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * Builds one target equipment from the material ids and counts in its definition. All
     * materials are checked first; then costWakeUpEquip consumes them and addWakeUpEquip adds one
     * copy of the target. The client receives the material updates or deletes, followed by the
     * target update.
     */
    public int composeWakeUpEquip(int targetWakeUpEquipRefId) {
        WakeUpEquipDefData targetWakeUpEquipDefData = WakeUpEquipDefDataManager.getInstance().getDefData(targetWakeUpEquipRefId);
        if (targetWakeUpEquipDefData == null) {
            return ErrorCodeDefData.WAKE_UP_EQUIP_NO_EXIT;
        }
        int[] costWakeUpEquipRefIds = targetWakeUpEquipDefData.Combines;
        int[] costCounts = targetWakeUpEquipDefData.Counts;
        // Combines and Counts are parallel arrays; if their lengths differ, a dictionary error is
        // returned before anything changes.
        if (costWakeUpEquipRefIds.length != costCounts.length) {
            return ErrorCodeDefData.WAKE_UP_DICT_ERROR;
        }
        // 检查消耗数量是否足够
        for (int i = 0; i < costWakeUpEquipRefIds.length; i++) {
            if (!wakeUpEquipMap.containsKey(costWakeUpEquipRefIds[i])) {
                return ErrorCodeDefData.WAKE_UP_EQUIP_LESS;
            }
            WakeUpEquip wakeUpEquip = wakeUpEquipMap.get(costWakeUpEquipRefIds[i]);
            if (costCounts[i] > wakeUpEquip.getBean().getNum()) {
                return ErrorCodeDefData.WAKE_UP_EQUIP_LESS;
            }
        }
        // 消耗合成材料
        this.costWakeUpEquip(costWakeUpEquipRefIds, costCounts);
        // 增加合成出的装备
        this.addWakeUpEquip(targetWakeUpEquipRefId, 1);

        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * Builds one message from the given card ids, skipping ids without a live record and negative
     * ids. Worn equipment goes out as the int list parsed from the comma string, and nothing is
     * sent when no id qualifies.
     */
    public void sendWakeUpInfoList(Set<Integer> cardIds) {
        S2C_Protocol.WakeUpInfoList.Builder listBuilder = S2C_Protocol.WakeUpInfoList.newBuilder();
        for (int cardId : cardIds) {
            if (!wakeUpMap.containsKey(cardId) || cardId < 0) {
                continue;
            }
            WakeUp wakeUp = wakeUpMap.get(cardId);
            WakeUpBean wakeUpBean = wakeUp.getBean();
            S2C_Protocol.WakeUpInfo.Builder wakeUpInfoBuilder = S2C_Protocol.WakeUpInfo.newBuilder();
            wakeUpInfoBuilder.setCardId(cardId);
            wakeUpInfoBuilder.setWakeUpLevel(wakeUpBean.getWakeUpLevel());
            wakeUpInfoBuilder.setWakeUpStateLevel(wakeUpBean.getWakeUpStateLevel());

            wakeUpInfoBuilder.addAllWakeUpEquipRefId(CollectionUtil.parseStrToIntList(wakeUpBean.getWearWakeUpEquipIds()));
            listBuilder.addWakeUpInfoList(wakeUpInfoBuilder);
        }
        if (listBuilder.getWakeUpInfoListCount() > 0) {
            IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_WAKE_UP_INFO_LIST.getId(), listBuilder.build(), player);
            MessageHelper.sendMessage(player.session, repMessage);
        }
    }

    /**
     * Sends the given card ids as removed records; a null or empty set sends nothing.
     */
    public void sendWakeUpInfoDeleteList(Set<Integer> delCardIds) {
        if (delCardIds == null || delCardIds.size() == 0) {
            return;
        }
        S2C_Protocol.WakeUpInfoDeleteList.Builder builder = S2C_Protocol.WakeUpInfoDeleteList.newBuilder();
        builder.addAllCardIds(delCardIds);
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_WAKE_UP_INFO_DELETE_LIST.getId(), builder.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

    /**
     * 发送所有的武魂信息
     */
    @Override
    public void sendAllWakeUpInfoList() {
        // keySet is a live view of the concurrent map; iterating it tolerates concurrent changes,
        // which may or may not appear in the message.
        Set<Integer> allCardIds = wakeUpMap.keySet();
        this.sendWakeUpInfoList(allCardIds);
    }

    /**
     * Same pattern as sendWakeUpInfoList, for equipment: ids no longer in the map, such as fully
     * consumed stacks, are skipped, and an empty message is not sent.
     */
    public void sendWakeUpEquipInfoList(Set<Integer> wakeUpEquipRefIds) {
        S2C_Protocol.WakeUpEquipInfoList.Builder listBuilder = S2C_Protocol.WakeUpEquipInfoList.newBuilder();
        for (int wakeUpEquipRefId : wakeUpEquipRefIds) {
            if (!wakeUpEquipMap.containsKey(wakeUpEquipRefId)) {
                continue;
            }
            WakeUpEquip wakeUpEquip = wakeUpEquipMap.get(wakeUpEquipRefId);
            WakeUpEquipBean wakeUpEquipBean = wakeUpEquip.getBean();
            S2C_Protocol.WakeUpEquipInfo.Builder wakeUpEquipInfoBuilder = S2C_Protocol.WakeUpEquipInfo.newBuilder();
            wakeUpEquipInfoBuilder.setWakeUpEquipRefId(wakeUpEquipRefId);
            wakeUpEquipInfoBuilder.setNum(wakeUpEquipBean.getNum());
            listBuilder.addWakeUpEquipInfoList(wakeUpEquipInfoBuilder);
        }
        if (listBuilder.getWakeUpEquipInfoListCount() > 0) {
            IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_WAKE_UP_EQUIP_INFO_LIST.getId(), listBuilder.build(), player);
            MessageHelper.sendMessage(player.session, repMessage);
        }
    }

    /**
     * Carries the stacks that costWakeUpEquip removed; a null or empty set sends nothing.
     */
    public void sendWakeUpEquipInfoDeleteList(Set<Integer> delWakeUpEquipRefIds) {
        if (delWakeUpEquipRefIds == null || delWakeUpEquipRefIds.size() == 0) {
            return;
        }
        S2C_Protocol.WakeUpEquipInfoDeleteList.Builder builder = S2C_Protocol.WakeUpEquipInfoDeleteList.newBuilder();
        builder.addAllWakeUpEquipRefIdList(delWakeUpEquipRefIds);
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_WAKE_UP_EQUIP_INFO_DELETE_LIST.getId(), builder.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

    /**
     * 发送所有的武魂装备信息
     */
    @Override
    public void sendAllWakeUpEquipInfoList() {
        Set<Integer> allWakeUpEquipRefIds = wakeUpEquipMap.keySet();
        this.sendWakeUpEquipInfoList(allWakeUpEquipRefIds);
    }

    @Override
    public Map<Integer, WakeUp> getWakeUpMap() {
        // Returns the live map itself, so changes a caller makes alter this module's state and are
        // written by the next save.
        return wakeUpMap;
    }
}
