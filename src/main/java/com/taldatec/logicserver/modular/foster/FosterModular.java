/*
 * Keeps one training record per card in memory, keyed by card id, loading it for the joining role
 * and writing it back on save. A training request goes through foster, which creates a record if
 * needed, runs checkFosterChangePossible, charges the player in fosterCost, then rolls per-stat
 * deltas in getFinalFosterChange and stores them as pending change fields. replaceFoster later
 * adds those pending changes to the base stats. A DELETE_CARD event moves the card's record from
 * fosterMap to deleteFosters, marked DELETE, so save still passes it on. Every change that reaches
 * the client goes through sendFosterUpdateList.
 */
package com.taldatec.logicserver.modular.foster;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ECoinChangePath;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EMoneyChangePath;
import com.taldatec.dao.sql.log.cardfoster.CardFosterBean;
import com.taldatec.dao.sql.logic.card.CardBean;
import com.taldatec.dao.sql.logic.foster.FosterBean;
import com.taldatec.dao.sql.logic.foster.FosterProvider;
import com.taldatec.data.LevelFosterDef.LevelFosterDefData;
import com.taldatec.data.LevelFosterDef.LevelFosterDefDataManager;
import com.taldatec.data.characterdef.CharacterDefData;
import com.taldatec.data.characterdef.CharacterDefDataManager;
import com.taldatec.data.enumflag.EItemType;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.EVipType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.fosterdef.FosterDefData;
import com.taldatec.data.fosterdef.FosterDefDataManager;
import com.taldatec.data.vipdef.VipDefDataManager;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.DeleteCardEvent;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.card.CardModular;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.Depend;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.logic.MathTool;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The code below reads card existence, level, quality and battle state from player.cardModular.
 */
@Depend(CardModular.class)
public class FosterModular extends ResidentModular implements IFosterModular {

    /**
     * The constant order must match the weight list built in computePropertyChange, because the
     * weighted index is used directly with values(). Only REDUCE changes the sign of the roll.
     */
    enum ChangeEffectType{
        ADD, INVARIANT, REDUCE,
    }
    /**
     * Selects which range field of FosterDefData bounds the roll. The same HP, Attack, PhyDef,
     * MagDef order is used for the int[4] result of getFinalFosterChange.
     */
    enum PropertyType{
        HP, ATTACK, PHY_DEFENCE, MAG_DEFENCE,
    }

    private FosterProvider fosterProvider;
    /**
     * A card whose training module is locked never gets an entry here, so foster reports
     * FOSTER_NO_CARD for it.
     */
    private Map<Integer, Foster> fosterMap;//玩家当前的卡牌培养信息
    /**
     * Records stay here after leaving fosterMap so that save can pass them to the provider with
     * operator type DELETE.
     */
    private Map<Integer,Foster> deleteFosters;//被删除的卡牌

    public FosterModular(){
        fosterProvider = FosterProvider.getInstance();
        fosterMap = new ConcurrentHashMap<>();
        deleteFosters = new ConcurrentHashMap<>();
    }

    @Override
    public int load() {
        fosterMap.clear();
        List<FosterBean> fosterBeanList = fosterProvider.getFosterBeanList(player.getJoinGameRoleId());
        init(fosterBeanList);
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public boolean initRobot(FosterBean... beans) {
        try{
            init(Arrays.asList(beans));
            return true;
        }catch(Exception e){
            logger.error("初始化机器人卡牌培养信息出现异常：",e);
            return false;
        }
    }

    /**
     * A null or empty list leaves the map unchanged. When two beans share a card id, the later one
     * replaces the earlier one.
     */
    private void init(List<FosterBean> fosterBeanList){
        if(fosterBeanList != null && fosterBeanList.size() > 0){
            for (FosterBean fosterBean : fosterBeanList) {
                Foster foster = new Foster(fosterBean);
                fosterMap.put(fosterBean.getCardId(), foster);
            }
        }
    }

    @Override
    public void save() {
        // Deleted records go first, carrying the DELETE type set in delFoster, and then the live
        // records go with whatever operator type they last received.
        fosterProvider.savePojos(deleteFosters.values());
        fosterProvider.savePojos(fosterMap.values());

    }

    @Override
    public void registerListener() {
        //1010：删除卡牌事件
        eventRegister.registListener(new EventListener(LogicEventType.DELETE_CARD) {
            @Override
            public void onEvent(Event event) {
                DeleteCardEvent deleteCardEvent = (DeleteCardEvent) event;
                int cardId = deleteCardEvent.getCardId();
                delFoster(cardId);
            }
        });

    }

    @Override
    public void onRoleJoinGame() {
        // Passes every owned card id, but sendFosterUpdateList skips ids that have no record, so
        // only cards with a record are sent.
        Set<Integer> allCards = player.cardModular.getAllCards().keySet();
        sendFosterUpdateList(allCards);
    }

    /**
     * A record is created only when the training module is open, the card has no record yet and
     * the player owns the card. The new record starts from the bean's defaults, is marked ADD, and
     * is sent to the client at once.
     */
    private void addFoster(int cardId) {
        if(!player.openControlModular.isOpened(EOpenModularType.Foster)){
            return;
        }

        if(!fosterMap.containsKey(cardId) &&
                player.cardModular.getAllCards().containsKey(cardId)){//增加新的卡牌培养信息
            FosterBean fosterBean = new FosterBean();
            fosterBean.setRoleId(player.getJoinGameRoleId());
            fosterBean.setCardId(cardId);
            fosterBean.setOperatorType(OperateType.ADD);
            Foster foster = new Foster(fosterBean);
            fosterMap.put(cardId,foster);

            Set<Integer> updateList = new HashSet<>();
            updateList.add(cardId);
            sendFosterUpdateList(updateList);
        }
    }

    /**
     * 玩家删除某卡牌后，删除对应的培养信息
     * @param cardId
     */
    private void delFoster(int cardId) {
        if(fosterMap.containsKey(cardId)){
            Foster foster = fosterMap.get(cardId);
            FosterBean fosterBean = foster.getBean();
            fosterBean.setOperatorType(OperateType.DELETE);
            fosterMap.remove(cardId);
            deleteFosters.put(cardId,foster);
        }
    }

    /**
     * 根据几率随机算出属性变化的值
     * @return
     */
    public int computePropertyChange(int forsterRefId,PropertyType propertyType){
        FosterDefData fosterDefData = FosterDefDataManager.getInstance().getDefData(forsterRefId);
        List<Integer> weightList = new ArrayList<>();
        weightList.add(fosterDefData.AddChance);
        weightList.add(fosterDefData.InvariantChance);
        weightList.add(fosterDefData.ReduceChance);

        //下标为0，增加；下标为1，不变；下标为2，减少；
        ChangeEffectType changeEffectType = ChangeEffectType.values()[MathTool.getIndexWeight(weightList)];

        int absChange = 0;
        switch(propertyType){
            case HP:
                absChange = MathTool.getRandomInScope(0, fosterDefData.MaxHPRange);
                break;
            case ATTACK:
                absChange = MathTool.getRandomInScope(0, fosterDefData.AttackRange);
                break;
            case PHY_DEFENCE:
                absChange = MathTool.getRandomInScope(0, fosterDefData.PhyDefenseRange);
                break;
            case MAG_DEFENCE:
                absChange = MathTool.getRandomInScope(0, fosterDefData.MagDefenseRange);
                break;
        }

        if(changeEffectType == ChangeEffectType.REDUCE){
            return -absChange;
        }

        return absChange;
    }

    /**
     * 计算培养最终属性变化值
     * @param forsterRefId 培养模式
     * @param time 培养次数
     * @param cardId 卡牌id
     * @return
     */
    public int[] getFinalFosterChange(int forsterRefId, int time,int cardId){
        if(time <= 0){
            return null;
        }

        int hpTotalChange = 0;//属性最终的变化值
        int attackTotalChange = 0;
        int phyDefenseTotalChange = 0;
        int magDefenseTotalChange = 0;

        //(1)将培养次数内的各个属性变化值加起来 (2)如果培养时增加对应的属性，则要判断加上后值是否会超过该等级该卡牌培养时属性的上限
        for (int i = 1; i <= time; i++) {
            hpTotalChange += computePropertyChange(forsterRefId, PropertyType.HP);
            attackTotalChange += computePropertyChange(forsterRefId, PropertyType.ATTACK);
            phyDefenseTotalChange += computePropertyChange(forsterRefId, PropertyType.PHY_DEFENCE);
            magDefenseTotalChange += computePropertyChange(forsterRefId, PropertyType.MAG_DEFENCE);
        }

        // The bounds are applied to the stored base stats and ignore any pending change, which
        // foster overwrites anyway.
        Foster curFoster = fosterMap.get(cardId);//当前卡牌培养的信息
        int curHp = curFoster.getBean().getHp();
        int curAttack = curFoster.getBean().getAttack();
        int curPhyDefense = curFoster.getBean().getPhyDefense();
        int curMagDefense = curFoster.getBean().getMagDefense();

        Card card = player.cardModular.getCardById(cardId);
        int curCardLevel = card.getBean().getLevel();
        CharacterDefData characterDefData = CharacterDefDataManager.getInstance().getDataMap().get(card.getBean().getCardRefId());
        LevelFosterDefData levelFosterDefData = LevelFosterDefDataManager.getInstance().
                getLevelFosterDefData(curCardLevel, characterDefData.Category, characterDefData.Quality);
        if(levelFosterDefData == null){
            return null;
        }
        int maxHp = levelFosterDefData.FosterMaxHP;//该等级，该卡牌的培养属性上限
        int maxAttack = levelFosterDefData.FosterAttack;
        int maxPhyDefense = levelFosterDefData.FosterPhyDefense;
        int maxMagDefense = levelFosterDefData.FosterMagDefense;

        // Upper clamp example: curHp 90, maxHp 100 and a summed +25 give 115, which is above 100,
        // so the delta becomes 10.
        hpTotalChange = (hpTotalChange + curHp > maxHp) ? (maxHp - curHp) : (hpTotalChange);
        attackTotalChange = (attackTotalChange + curAttack > maxAttack) ? (maxAttack - curAttack) : (attackTotalChange);
        phyDefenseTotalChange = (phyDefenseTotalChange + curPhyDefense > maxPhyDefense) ? (maxPhyDefense - curPhyDefense) : (phyDefenseTotalChange);
        magDefenseTotalChange = (magDefenseTotalChange + curMagDefense > maxMagDefense) ? (maxMagDefense - curMagDefense) : (magDefenseTotalChange);


        //属性培养之后可能出现负数，但是最低为0
        hpTotalChange = (hpTotalChange + curHp < 0) ? (0 - curHp) : (hpTotalChange);
        attackTotalChange = (attackTotalChange + curAttack < 0) ? (0 - curAttack) : (attackTotalChange);
        phyDefenseTotalChange = (phyDefenseTotalChange + curPhyDefense < 0) ? (0 - curPhyDefense) : (phyDefenseTotalChange);
        magDefenseTotalChange = (magDefenseTotalChange + curMagDefense < 0) ? (0 - curMagDefense) : (magDefenseTotalChange);

        //如果属性总变化超过上限，则取上限，如果增加的属性培养时，增加到上限，则本次属性增加变化为0；所以要重新随机属性变化值
        if(hpTotalChange == 0 && attackTotalChange == 0 && phyDefenseTotalChange == 0 && magDefenseTotalChange == 0){
            // When every stat clamps to zero, the method rolls again with a single training time,
            // whatever time was requested. checkFosterChangePossible rejects the case where all
            // four stats sit at their caps and ReduceChance is 0 or less, because there every
            // retry would clamp to zeros again.
            return getFinalFosterChange(forsterRefId, 1, cardId);
        }


        int[] propertyChanges = new int[4];//按照 HP,Attack,PhyDef,MagDef的值组装成int[4]
        propertyChanges[0] = hpTotalChange;
        propertyChanges[1] = attackTotalChange;
        propertyChanges[2] = phyDefenseTotalChange;
        propertyChanges[3] = magDefenseTotalChange;

        return propertyChanges;
    }

    /**
     * Returns an error code when no foster result can be computed for this card, so that nothing
     * is charged for it.
     */
    private int checkFosterChangePossible(int forsterRefId, int cardId){
        Card card = player.cardModular.getCardById(cardId);
        if(card == null){
            return ErrorCodeDefData.SUCCESS;
        }
        CharacterDefData characterDefData = CharacterDefDataManager.getInstance().getDataMap().get(card.getBean().getCardRefId());
        LevelFosterDefData levelFosterDefData = LevelFosterDefDataManager.getInstance().
                getLevelFosterDefData(card.getBean().getLevel(), characterDefData.Category, characterDefData.Quality);
        if(levelFosterDefData == null){
            return ErrorCodeDefData.FOSTER_MODE_ERROR;
        }
        FosterDefData fosterDefData = FosterDefDataManager.getInstance().getDefData(forsterRefId);
        FosterBean fosterBean = fosterMap.get(cardId).getBean();
        if(fosterDefData != null && fosterDefData.ReduceChance <= 0
                && fosterBean.getHp() == levelFosterDefData.FosterMaxHP
                && fosterBean.getAttack() == levelFosterDefData.FosterAttack
                && fosterBean.getPhyDefense() == levelFosterDefData.FosterPhyDefense
                && fosterBean.getMagDefense() == levelFosterDefData.FosterMagDefense){
            return ErrorCodeDefData.FOSTER_MODE_ERROR;
        }
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * Steps run in this order: make sure a record exists, check that a result is possible, charge
     * the player, roll the changes and store them as pending, then refresh fight power, notify the
     * client and raise the task event.
     */
    public int foster(int forsterRefId, int time,int cardId) {
        if(!fosterMap.containsKey(cardId)){//第一次培养卡牌
            addFoster(cardId);
        }
        Foster foster = fosterMap.get(cardId);
        if(foster == null){//当前没有这张卡牌,防错处理
            return ErrorCodeDefData.FOSTER_NO_CARD;
        }
        // The check runs before charging so that a request with no possible outcome costs nothing.
        int checkResult = checkFosterChangePossible(forsterRefId,cardId);
        if(checkResult != ErrorCodeDefData.SUCCESS){
            return checkResult;
        }

        int costResult = fosterCost(forsterRefId,time,cardId);
        // Only negative codes stop here. SUCCESS and any non-negative code from fosterCost
        // continue to the roll.
        if(costResult < 0){//消耗不足
            return costResult;
        }

        int[] propertyChanges = getFinalFosterChange(forsterRefId,time,cardId);

        FosterBean fosterBean = foster.getBean();
        // Any earlier change the player has not yet accepted is replaced, not added to.
        fosterBean.setHpChange(propertyChanges[0]);
        fosterBean.setAttackChange(propertyChanges[1]);
        fosterBean.setPhyDefenseChange(propertyChanges[2]);
        fosterBean.setMagDefenseChange(propertyChanges[3]);
        // The count rises by one per call, even when time is greater than 1. The task event below
        // likewise reports 1.
        fosterBean.setFosterCount(fosterBean.getFosterCount() + 1);
        fosterBean.setOperatorType(OperateType.UPDATE);

        Card card = player.cardModular.getCardById(cardId);
        // Fight power is recomputed only for a card that is in battle.
        if(card!=null&&card.isInBattle())
            player.roleModular.updateFightNum();

        Set<Integer> updateIds = new LinkedHashSet<Integer>();
        updateIds.add(cardId);
        sendFosterUpdateList(updateIds);

        //1006：更新任务事件
        player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE,
                ETaskAchieveType.Foster, 1));

        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * Every check runs before anything is deducted: mode row, time range, the 5- and 10-time VIP
     * types, pill count, then coin and diamond. Deduction happens only after all of them pass.
     * Example: CostFostBolus 2 and time 5 require 10 pills, and a player with 9 gets
     * FOST_BOLUS_LESS.
     */
    public int fosterCost(int modelId, int time, int cardId) {
        Card card = player.cardModular.getCardById(cardId);
        if(card == null){
            return ErrorCodeDefData.FOSTER_NO_CARD;
        }
        CardBean cardBean = card.getBean();
        CharacterDefData characterDefData = CharacterDefDataManager.getInstance().getDefData(cardBean.getCardRefId());
        FosterDefData fosterDefData = FosterDefDataManager.getInstance().getFosterDefData(characterDefData.Category, card.getQuality(), modelId);
        if(fosterDefData == null){//培养模式错误
            return ErrorCodeDefData.FOSTER_MODE_ERROR;
        }
        // Each unit cost multiplied by time must fit in an int before the plain int products below
        // are used. Example: 500,000,000 × 5 = 2,500,000,000, which is greater than
        // Integer.MAX_VALUE, so the request is rejected.
        if(time <= 0 || exceedsIntRange(fosterDefData.CostFostBolus, time)
                || exceedsIntRange(fosterDefData.CostCoin, time)
                || exceedsIntRange(fosterDefData.CostDiamond, time)){//培养次数错误
            return ErrorCodeDefData.FOSTER_MODE_ERROR;
        }
        if(time == 5 && VipDefDataManager.getInstance().isOpenVipType(EVipType.FosterContinuation5, player)){//Vip等级不足
            return ErrorCodeDefData.FOSTER_VIP_LESS;
        }
        if(time == 10 && VipDefDataManager.getInstance().isOpenVipType(EVipType.FosterContinuation10, player)){
            return ErrorCodeDefData.FOSTER_VIP_LESS;
        }
        int curFostBolusNum = player.itemModular.getItemNum(EItemType.FostBolus);
        if(curFostBolusNum < fosterDefData.CostFostBolus*time){//培养丸元素不足
            return ErrorCodeDefData.FOST_BOLUS_LESS;
        }

        FinanceBalanceInfo tongBiBalanceInfo = null;
        FinanceBalanceInfo yuanbaoBalanceInfo = null;

        // Both balances are built and checked before either is processed, so a diamond shortage
        // also leaves the coin untouched.
        if(fosterDefData.CostCoin > 0){//花费铜币
            tongBiBalanceInfo = player.financeModular.createFinanceBalance(EMoneyChangePath.Foster.getPlayType(), ActionType.DELETE, FinanceType.COIN, fosterDefData.CostCoin * time);
            int result = BalanceModular.checkCondition(player, tongBiBalanceInfo);
            if(result != ErrorCodeDefData.SUCCESS){
                return result;
            }
        }
        if(fosterDefData.CostDiamond > 0){//花费元宝
            yuanbaoBalanceInfo = player.financeModular.createFinanceBalance(ECoinChangePath.Foster.getPlayType(), ActionType.DELETE, FinanceType.MONEY, fosterDefData.CostDiamond * time);
            int result = BalanceModular.checkCondition(player, yuanbaoBalanceInfo);
            if(result != ErrorCodeDefData.SUCCESS){
                return result;
            }
        }

        if(tongBiBalanceInfo!=null)
            BalanceModular.process(player, tongBiBalanceInfo);
        if(yuanbaoBalanceInfo!=null)
            BalanceModular.process(player, yuanbaoBalanceInfo);

        // Items are deducted only after both currency charges have been processed.
        player.itemModular.deleteItem(EItemType.FostBolus,fosterDefData.CostFostBolus*time);

        // The card keeps running totals of pills and coin spent on it. Diamonds are not added to
        // these totals.
        cardBean.setCostFostBolus(cardBean.getCostFostBolus()+fosterDefData.CostFostBolus*time);
        cardBean.setCostMoney(cardBean.getCostMoney()+fosterDefData.CostCoin*time);
        cardBean.setOperatorType(OperateType.UPDATE);
        // Fight power is read before and after so the log can show the difference. It changes here
        // only when the card is in battle.
        int beforeFightNum = player.roleModular.getFightNum();
        if(card.isInBattle()){
        	player.roleModular.updateFightNum();
            player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE,
                    ETaskAchieveType.TeamWakeUpLevel, 0));
        }

        int afterFightNum = player.roleModular.getFightNum();
        // A logging failure is caught and logged so that the charge, which has already happened,
        // is still reported as SUCCESS.
        try{
            //记录日志
            CardFosterBean cardFosterLog = new CardFosterBean();
            cardFosterLog.setRoleId(player.joinGameRoleId);
            cardFosterLog.setCostMoney(fosterDefData.CostCoin*time);
            cardFosterLog.setCostCoin(fosterDefData.CostDiamond*time);
            cardFosterLog.setCostFostBolus(fosterDefData.CostFostBolus*time);
            cardFosterLog.setCardRefId(cardBean.getCardRefId());
            cardFosterLog.setCardId(cardBean.getCardId());
            cardFosterLog.setFosterTime(time);
            cardFosterLog.setBeforeFightNum(beforeFightNum);
            cardFosterLog.setAfterFightNum(afterFightNum);

            LogUtil.addLog(ELogType.CardFoster,cardFosterLog);
        }
        catch(Exception e){
            logger.error("记录" + ELogType.CardFoster.toString() + "错误",e);
        }
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * Widening to long before multiplying makes overflow visible. The lower bound also catches
     * negative unit costs times large counts.
     */
    private static boolean exceedsIntRange(int unitCost, int time) {
        long total = (long) unitCost * time;
        return total > Integer.MAX_VALUE || total < Integer.MIN_VALUE;
    }

    /**
     * Adds each pending change to its base stat, then zeroes the pending changes and sends the
     * card's update. Example: hp 50 and hpChange -3 give hp 47 and hpChange 0. FOST_REPLACE_FAIL
     * is returned when all four pending changes are zero, for instance when a second replace
     * follows the first.
     */
    public int replaceFoster(int cardId) {
        if(!fosterMap.containsKey(cardId)){
            return ErrorCodeDefData.FOSTER_NO_CARD;
        }
        Foster foster = fosterMap.get(cardId);
        FosterBean fosterBean = foster.getBean();
        if(fosterBean.getHpChange() == 0 && fosterBean.getAttackChange() == 0 &&
                fosterBean.getPhyDefenseChange() == 0 && fosterBean.getMagDefenseChange() == 0){
            return ErrorCodeDefData.FOST_REPLACE_FAIL;
        }

        fosterBean.setHp(fosterBean.getHp() + fosterBean.getHpChange());
        fosterBean.setAttack(fosterBean.getAttack() + fosterBean.getAttackChange());
        fosterBean.setPhyDefense(fosterBean.getPhyDefense() + fosterBean.getPhyDefenseChange());
        fosterBean.setMagDefense(fosterBean.getMagDefense() + fosterBean.getMagDefenseChange());
        fosterBean.setHpChange(0);
        fosterBean.setAttackChange(0);
        fosterBean.setPhyDefenseChange(0);
        fosterBean.setMagDefenseChange(0);
        fosterBean.setOperatorType(OperateType.UPDATE);

        Set<Integer> updateIdList = new LinkedHashSet<Integer>();
        updateIdList.add(cardId);
        sendFosterUpdateList(updateIdList);

        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void sendFosterUpdateList(Set<Integer> cardIdSet) {
        S2C_Protocol.FosterInfoList.Builder listBuilder = S2C_Protocol.FosterInfoList.newBuilder();
        for (int cardId : cardIdSet) {
            if(fosterMap.containsKey(cardId) && cardId >= 0){
                Foster foster = fosterMap.get(cardId);
                FosterBean fosterBean = foster.getBean();
                S2C_Protocol.FosterInfo.Builder fosterInfo = S2C_Protocol.FosterInfo.newBuilder();
                fosterInfo.setCardId(cardId);
                fosterInfo.setHp(fosterBean.getHp());
                fosterInfo.setAttack(fosterBean.getAttack());
                fosterInfo.setPhyDefense(fosterBean.getPhyDefense());
                fosterInfo.setMagDefense(fosterBean.getMagDefense());
                fosterInfo.setHpChange(fosterBean.getHpChange());
                fosterInfo.setAttackChange(fosterBean.getAttackChange());
                fosterInfo.setPhyDefenseChange(fosterBean.getPhyDefenseChange());
                fosterInfo.setMagDefenseChange(fosterBean.getMagDefenseChange());

                listBuilder.addFosterInfoList(fosterInfo);
            }
        }
        if(listBuilder.getFosterInfoListCount() > 0){
        	IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_FOSTER_LIST.getId(), listBuilder.build(), player);
        	MessageHelper.sendMessage(player.session, repMessage);
        }
    }

    @Override
    public int getFosterCount(int cardId) {
        if(fosterMap.containsKey(cardId)){
            return fosterMap.get(cardId).getBean().getFosterCount();
        }
        return 0;
    }

    @Override
    public Foster getFoster(int cardId) {
        return fosterMap.get(cardId);
    }
}
