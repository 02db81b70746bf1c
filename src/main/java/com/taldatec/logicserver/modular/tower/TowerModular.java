/*
 * Keeps one player's tower progress and pushes it to the client. load either wraps the stored
 * TowerBean in a Tower or, once the Tower module is open, builds a fresh one; event listeners
 * create it on opening, resend on daily reset and resend on VIP changes that raise the reset
 * allowance. finishStage records stars, moves the stage pointer, rolls floor chest drops and a new
 * attribute menu on a floor's last stage, or sets up a discount good on a loss. Reset, discount
 * purchase, attribute choice and elite-count purchase charge currency or stars, then mark the bean
 * UPDATE so save persists it.
 */
package com.taldatec.logicserver.modular.tower;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ECoinChangePath;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.tower.TowerBean;
import com.taldatec.dao.sql.logic.tower.TowerProvider;
import com.taldatec.data.buychaptercountdef.BuyChapterCountDefData;
import com.taldatec.data.buychaptercountdef.BuyChapterCountDefDataManager;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.EVipType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.levelinfodef.LevelInfoDefData;
import com.taldatec.data.levelinfodef.LevelInfoDefDataManager;
import com.taldatec.data.resetchpaterdef.ResetChapterDefData;
import com.taldatec.data.resetchpaterdef.ResetChapterDefDataManager;
import com.taldatec.data.stagedef.StageDefData;
import com.taldatec.data.stagedef.StageDefDataManager;
import com.taldatec.data.steppricedef.StepPriceDefDataManager;
import com.taldatec.data.tower.AttrAwardDefData;
import com.taldatec.data.tower.AttrAwardDefDataManager;
import com.taldatec.data.tower.DisCountDefDataManager;
import com.taldatec.data.tower.DiscountDefData;
import com.taldatec.data.vipdef.VipDefDataManager;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.OpenModularEvent;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.info.change.ChangeUtil;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.logicserver.util.AddGoods;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.TransientModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Works on the inherited player; nearly every operation returns early or with an error code while
 * tower is still null.
 */
public class TowerModular extends TransientModular implements ITowerModular {

    /**
     * Shared provider used both to read the bean in load and to write the Tower in save.
     */
    private TowerProvider towerProvider = TowerProvider.getInstance();

    /**
     * Null until the Tower module is opened for this role; initTower assigns it at most once.
     */
    private Tower tower;

    @Override
    public int load() {
        // Looks up the stored row by joinGameRoleId; no row means this role has never had tower
        // state.
        TowerBean towerBean = towerProvider.getTowerBean(player.joinGameRoleId);
        if (towerBean != null) {
            tower = new Tower(towerBean, player);
        } else {
            // May leave tower null when the module is not open yet; the OPEN_CONTROL listener
            // retries later.
            initTower();
        }
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * Builds a fresh tower only when the module is open and no tower exists, so calls from both
     * load and the open event cannot create two.
     */
    private void initTower() {
        if (!player.openControlModular.isOpened(EOpenModularType.Tower)) {
            return;
        }
        if (tower != null) {
            return;
        }

        TowerBean towerBean = new TowerBean();
        towerBean.setRoleId(player.joinGameRoleId);
        // A new tower starts in state 1 at the first tower stage with no history stars; the ADD
        // operator type differs from the UPDATE set by every later change.
        towerBean.setState(1);
        towerBean.setCurStageId(StageDefDataManager.getInstance().getTowerFirstStageId());
        towerBean.setOperatorType(OperateType.ADD);
        towerBean.setHistoryStar(0);
        // Registers the role on the tower ranking with a score of 0 so it appears before any stage
        // is cleared.
        player.rankModular.addOrUpdateRank(ERankingType.QuashSoulTower, player, 0);
        tower = new Tower(towerBean, player);
        // Pushes the initial state; the secret good and menu senders return without sending when
        // there is nothing to show.
        sendTowerInfoMsg();
        sendTowerSecretGoodMsg();
        sendAttributeFixMenuMsg();
    }

    @Override
    public void save() {
        towerProvider.savePojo(tower);
    }

    @Override
    public void registerListener() {
        // Reacts only when Tower is among the newly opened modules, not to every open event.
        eventRegister.registListener(new EventListener(LogicEventType.OPEN_CONTROL) {

            @Override
            public void onEvent(Event event) {
                OpenModularEvent openModularEvent = (OpenModularEvent) event;
                List<EOpenModularType> newOpens = openModularEvent.getNewOpenModularType();
                if (newOpens.contains(EOpenModularType.Tower)) {
                    initTower();
                }
            }
        });
        eventRegister.registListener(new EventListener(LogicEventType.RESET) {

            @Override
            public void onEvent(Event event) {
                ResetEvent resetEvent = (ResetEvent) event;
                EResetType resetType = resetEvent.getResetType();
                reset(resetType);
            }
        });

        // Compares the reset allowance at the previous and current VIP levels; for example last 2
        // and current 4 gives a difference of 2, so the info message is resent, while an equal or
        // lower allowance sends nothing.
        eventRegister.registListener(new EventListener(LogicEventType.VIP_LEVEL_CHANGE) {

            @Override
            public void onEvent(Event event) {
                if (tower != null) {
                    //检查重置次数是否有变化
                    int curVipLevel = VipDefDataManager.getInstance().getVipDataValue(EVipType.TowerResetting, ConstantDefData.TOWER_RESET_TIEMS, player);
                    int lastVipLevel = VipDefDataManager.getInstance().getVipDataValue(EVipType.TowerResetting, ConstantDefData.TOWER_RESET_TIEMS, player.roleVipModular.getLastVipLevel(), player.roleModular.getLevel());
                    if (curVipLevel - lastVipLevel > 0) {
                        sendTowerInfoMsg();
                    }
                }
            }
        });

    }

    @Override
    public void reset(EResetType resetType) {
        // Only the Daily reset is handled; it resends the info and elite counts, both read from
        // roleSurplusModular, and does nothing while the tower is absent.
        switch (resetType) {
        case Daily:
            if (tower == null) {
                return;
            }
            sendTowerInfoMsg();

            sendTowerEliteTimes();
            break;
        default:
            break;
        }
    }

    @Override
    public void onRoleJoinGame() {
        //推送战灵消息
        if (player.openControlModular.isOpened(EOpenModularType.Tower)) {
            // Sent on join only when the module is open; the elite counts do not depend on tower
            // existing.
            sendTowerInfoMsg();
            sendTowerSecretGoodMsg();
            sendAttributeFixMenuMsg();

            sendTowerEliteTimes();
        }
    }

    /**
     * 重置战灵
     * @return
     */
    public int resetTower() {
        // Returns an error code rather than throwing, so callers can forward it to the client.
        if (tower == null) {
            return ErrorCodeDefData.TOWER_CHAPTER_NO_OPEN;//战灵没开启
        }
        TowerBean towerBean = tower.getBean();

        //是否重置次数已经用完
        int curTime = player.roleSurplusModular.getUsedTimes(RoleSurplusType.TowerReset);
        int maxTime = VipDefDataManager.getInstance().getVipDataValue(EVipType.TowerResetting, ConstantDefData.TOWER_RESET_TIEMS, player);

        // Used count is checked against the VIP-dependent maximum before any cost is looked up.
        if (curTime >= maxTime) {
            return ErrorCodeDefData.RESET_TIME_LESS;//重置次数不足
        }

        //判断货币是否足够
        ResetChapterDefData resetChapterDefData = ResetChapterDefDataManager.getInstance().getResetTowerCost();
        if (resetChapterDefData == null) {
            return ErrorCodeDefData.CAN_NOT_RESET_CHAPTER;
        }

        // Price follows the step table for the next reset number; with two resets already used the
        // price of step 3 is charged.
        int costNum = StepPriceDefDataManager.getInstance().getPrice(resetChapterDefData.GroupID, curTime + 1);
        // A negative result from changeProcess means the deduction failed; the used count is
        // raised only after payment succeeds, so a failed payment does not consume a reset.
        if (ChangeUtil.changeProcess(player, EPlayType.ResetChapter, new ChangeInfo(resetChapterDefData.CostType, -1, -costNum)) < 0) {
            return ErrorCodeDefData.PRICE_LESS;//货币不足
        }
        player.roleSurplusModular.addUsedTimes(RoleSurplusType.TowerReset, 1);
        // Marked UPDATE before tower.reset so the changed state is written on the next save.
        towerBean.setOperatorType(OperateType.UPDATE);
        tower.reset();
        sendTowerInfoMsg();
        // Counts one ResetTower toward task progress after the reset has succeeded.
        player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.ResetTower, 1, new int[0]));
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * 扫荡或打完该关卡后, 需要调用本方法, 把关卡完成情况记录下来, 并返回掉落
     * @param levelInfoId
     * @param isWin
     * @param isSweep
     * @return
     */
    @Override
    public List<DropGroup> finishStage(int levelInfoId, boolean isWin, boolean isSweep) {
        // The same list is returned on every rejection path, so callers always receive an empty,
        // non-null list when nothing is granted.
        List<DropGroup> floorDropGroups = new ArrayList<DropGroup>();
        if (tower == null) {
            return floorDropGroups;
        }
        // Sweeping requires the TowerAuto VIP privilege; without it the result is empty and no
        // state changes.
        if (isSweep) {//是扫荡, 判断vip等级
            if (!VipDefDataManager.getInstance().isOpenVipType(EVipType.TowerAuto, player)) {
                return floorDropGroups;
            }
        }

        LevelInfoDefData levelInfoDefData = LevelInfoDefDataManager.getInstance().getDefData(levelInfoId);
        if (levelInfoDefData == null) {
            return floorDropGroups;
        }

        //该关卡是否属于战灵
        Map<Integer, Integer> levelInfoIdStageIdPair = StageDefDataManager.getInstance().getLevelInfoIdStageIdPair();
        if (!levelInfoIdStageIdPair.containsKey(levelInfoId)) {
            return floorDropGroups;
        }

        TowerBean towerBean = tower.getBean();
        int pointStageId = towerBean.getCurStageId();
        int targetStageId = levelInfoIdStageIdPair.get(levelInfoId);

        //是否通过了该关卡 (-1: 已全部通关)
        if (pointStageId == -1 || targetStageId < pointStageId) {
            return floorDropGroups;
        }

        if (isWin) {
            int stageStar = 0;
            // Stars come from difficulty: Normal gives 1, Hard 2 and Hell 3; only a Hell win adds
            // the stage to perferPassStageIds, which calcSwapLevelInfoIdList checks.
            switch (levelInfoDefData.Difficulty) {
            case Normal:
                stageStar = 1;
                break;
            case Hard:
                stageStar = 2;
                break;
            case Hell:
                stageStar = 3;
                tower.addPerferPassStageId(targetStageId);
                break;
            default:
                break;
            }

            // Stars go both to the current run and to the history record.
            tower.recordCurStageStar(targetStageId, stageStar);
            tower.recordHistoryStageStar(targetStageId, stageStar);

            int finishStageId = StageDefDataManager.getInstance().getTowerFinishStageId();
            // Moves the pointer one past its current value, not past the target; with pointer 5
            // and finish stage 30 it becomes 6, and at 30 it becomes -1 to mark the tower cleared.
            pointStageId = pointStageId < finishStageId ? pointStageId + 1 : -1;
            towerBean.setCurStageId(pointStageId);

            StageDefData stageDefData = StageDefDataManager.getInstance().getDefData(targetStageId);
            // A floor is the stage's ChapterID; the chapter's stage list is ordered so its last
            // element is the floor's final stage.
            int floorId = stageDefData.ChapterID;
            List<Integer> floorStageIds = StageDefDataManager.getInstance().getChapterIdStageIdPair().get(floorId);
            //是否是此楼层最后的关卡
            if (targetStageId == floorStageIds.get(floorStageIds.size() - 1)) {
                //一楼已通关
                int curFloorStars = 0;
                // Sums the current-run stars of every stage on the floor; each of them must
                // already have an entry in curStageStarPair.
                for (int floorStageId : floorStageIds) {
                    curFloorStars += tower.curStageStarPair.get(floorStageId);
                }

                //开宝箱
                int[] chestNeeds = { stageDefData.Chest1StarNeed, stageDefData.Chest2StarNeed, stageDefData.Chest3StarNeed };
                int[][] chestDrops = { stageDefData.Chest1Drop, stageDefData.Chest2Drop, stageDefData.Chest3Drop };
                // Scans chests from the highest requirement down and grants only the first one
                // reached, then breaks; with needs 3, 6 and 9 and 7 stars, chest 3 is skipped and
                // chest 2's drop groups are added.
                for (int i = chestNeeds.length - 1; i >= 0; i--) {
                    int chestNeed = chestNeeds[i];
                    if (curFloorStars < chestNeed) {
                        continue;
                    }
                    //掉落
                    int[] targetDrops = chestDrops[i];
                    for (int dropGroupId : targetDrops) {
                        floorDropGroups.add(new DropGroup(player, dropGroupId, true, EPlayType.TowerChapter));
                    }
                    break;
                }

                //发送楼层掉落信息
                if (!isSweep) {
                    sendFloorDropInfoMsg(floorDropGroups);
                }
                //属性奖励 随机出菜单
                List<Integer> randomAttrAwardDefMenuRefIds = AttrAwardDefDataManager.getInstance().getRandomAttrAwardDefMenu();
                tower.recordAttriFixMenus(randomAttrAwardDefMenuRefIds);
                sendAttributeFixMenuMsg();
            }

        } else {
            //关卡打输, 生成折扣商品
            towerBean.setState(-1);
            int curTotalStar = tower.getCurTotalStar();
            DiscountDefData discountDefData = DisCountDefDataManager.getInstance().getRandomDiscountDefData(curTotalStar);
            towerBean.setDisCountRefId(discountDefData.ID);
            sendTowerSecretGoodMsg();
        }
        // Both win and loss mark the bean UPDATE and resend the info message.
        towerBean.setOperatorType(OperateType.UPDATE);
        sendTowerInfoMsg();
        return floorDropGroups;
    }

    /**
     * 购买折扣商品
     * @return
     */
    public int buyTowerSecretGood() {
        // Buys the single pending discount good produced by a loss.
        if (tower == null) {
            return ErrorCodeDefData.TOWER_CHAPTER_NO_OPEN;
        }
        TowerBean towerBean = tower.getBean();
        int disCountRefId = towerBean.getDisCountRefId();
        // -1 means no good is pending, which is also the value set after a purchase.
        if (disCountRefId == -1) {
            return ErrorCodeDefData.AWARD_TOWER_SECRET_ERROR;//错误的折扣商品
        }
        DiscountDefData discountDefData = DisCountDefDataManager.getInstance().getDefData(disCountRefId);
        if (discountDefData == null) {
            return ErrorCodeDefData.AWARD_TOWER_SECRET_ERROR;
        }

        //金币是否足够
        FinanceBalanceInfo financeBalanceInfo = player.financeModular.createFinanceBalance(ECoinChangePath.BuyTowerSecret.getPlayType(), ActionType.DELETE,
                FinanceType.MONEY, discountDefData.DisCount);
        // Checks and deducts MONEY equal to the good's DisCount value; any non-success code is
        // returned unchanged and no goods are given.
        int result = BalanceModular.checkAndProcess(player, financeBalanceInfo);
        if (result != ErrorCodeDefData.SUCCESS) {
            return result;
        }

        //添加物品
        new AddGoods(player, discountDefData.DropType, discountDefData.RefId, discountDefData.Count, EPlayType.TowerChapter);
        // Clearing the id to -1 after granting lets each pending good be bought only once.
        towerBean.setDisCountRefId(-1);
        towerBean.setOperatorType(OperateType.UPDATE);
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * Applies one choice from the three-entry attribute menu, using a 1-based index.
     */
    public int choiceAttriButeFix(int index) {
        if (tower == null) {
            return ErrorCodeDefData.TOWER_CHAPTER_NO_OPEN;
        }
        List<Integer> fixMenuRefIds = tower.attriFixMenus;
        // An empty menu means a choice was already made for this floor.
        if (fixMenuRefIds.size() == 0) {
            return ErrorCodeDefData.AWARD_FIXES_ERROR;//属性加成菜单已经选择
        }

        // Converts the client's 1-based index to a list index, clamping values below 1 to 0.
        int serverIndex = index - 1 < 0 ? 0 : index - 1;
        AttrAwardDefData attrAwardDefData = AttrAwardDefDataManager.getInstance().getDefData(fixMenuRefIds.get(serverIndex));

        TowerBean towerBean = tower.getBean();
        int curCost = 0;
        int addNum = 0;
        int addPercent = 0;
        // Index 1, 2 and 3 pair with star costs COST1 to COST3 and with the 3, 6 and 9 tiers of
        // the chosen entry, matching the order sendAttributeFixMenuMsg uses.
        switch (index) {
        case 1:
            curCost = ConstantDefData.ATTRI_FIX_STAR_COST1;
            addPercent = attrAwardDefData.Percent3;
            addNum = attrAwardDefData.AddNum3;
            break;
        case 2:
            curCost = ConstantDefData.ATTRI_FIX_STAR_COST2;
            addPercent = attrAwardDefData.Percent6;
            addNum = attrAwardDefData.AddNum6;
            break;
        case 3:
            curCost = ConstantDefData.ATTRI_FIX_STAR_COST3;
            addPercent = attrAwardDefData.Percent9;
            addNum = attrAwardDefData.AddNum9;
            break;
        default:
            break;
        }
        // Usable stars must cover the cost; they are deducted only after the bonus has been added.
        if (curCost > towerBean.getCurUsableStar()) {
            return ErrorCodeDefData.TOWER_USERABLE_STAR_LESS;
        }

        tower.addAttrFixPercent(attrAwardDefData.AttrType, addNum, addPercent);

        towerBean.setCurUsableStar(towerBean.getCurUsableStar() - curCost);
        // Clearing the menu blocks a second choice until the next floor clear produces a new one.
        tower.clearAttriFixMenus();
        sendTowerInfoMsg();
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * 返回下载需要的关卡id
     */
    public List<Integer> calcSwapLevelInfoIdList() {
        // Builds a list of level ids; several paths return it empty.
        List<Integer> levelInfoIdList = new ArrayList<Integer>();
        if (tower == null) {
            return levelInfoIdList;
        }

        TowerBean towerBean = tower.getBean();
        int curStageIdPoint = towerBean.getCurStageId();
        // A pointer of -1 means the tower is fully cleared, so there is nothing to return.
        if (curStageIdPoint == -1) {
            return levelInfoIdList;//返回空, 说明已全部通关
        }
        StageDefData stageDefData = StageDefDataManager.getInstance().getDefData(curStageIdPoint);
        int floorId = stageDefData.ChapterID;
        Map<Integer, List<Integer>> getChapterIdStageIdPair = StageDefDataManager.getInstance().getChapterIdStageIdPair();
        List<Integer> curFloorStageIds = getChapterIdStageIdPair.get(floorId);
        // Takes the third stage of the current floor as the floor's end, which expects at least
        // three stages per floor.
        int floorEndStageId = curFloorStageIds.get(2);

        List<Integer> checkIdList = new ArrayList<Integer>();
        // Collects every stage id from the first tower stage up to that end, assuming ids are
        // consecutive.
        for (int id = StageDefDataManager.getInstance().getTowerFirstStageId(); id <= floorEndStageId; id++) {
            checkIdList.add(id);
        }

        // Returns empty unless every id in that range is in perferPassStageIds, the stages won on
        // Hell.
        if (!tower.perferPassStageIds.containsAll(checkIdList)) {
            return levelInfoIdList;//返回空, 说明所需id已经下载
        }

        // For the current floor's stages at or after the pointer, adds the third entry of each
        // stage's Levels array.
        for (int stageId : curFloorStageIds) {
            if (stageId < curStageIdPoint) {
                continue;
            }
            StageDefData floorStageDefData = StageDefDataManager.getInstance().getDefData(stageId);
            int levelInfoIds = floorStageDefData.Levels[2];
            levelInfoIdList.add(levelInfoIds);
        }

        return levelInfoIdList;
    }

    public void sendTowerInfoMsg() {
        if (tower == null) {
            return;
        }
        TowerBean towerBean = tower.getBean();

        S2C_Protocol.TowerInfo.Builder towerInfoBuilder = S2C_Protocol.TowerInfo.newBuilder();
        towerInfoBuilder.setHistoryStar(towerBean.getHistoryStar());
        towerInfoBuilder.setCurTotalStar(tower.getCurTotalStar());
        towerInfoBuilder.setCurUsableStar(towerBean.getCurUsableStar());
        towerInfoBuilder.setStageId(towerBean.getCurStageId());
        towerInfoBuilder.setState(towerBean.getState());

        // Remaining resets are the VIP maximum minus used, floored at 0 so a lowered maximum never
        // shows a negative count.
        int curTime = player.roleSurplusModular.getUsedTimes(RoleSurplusType.TowerReset);
        int maxTime = VipDefDataManager.getInstance().getVipDataValue(EVipType.TowerResetting, ConstantDefData.TOWER_RESET_TIEMS, player);
        int leftTime = maxTime - curTime;
        leftTime = leftTime < 0 ? 0 : leftTime;
        towerInfoBuilder.setResetLeftTime(leftTime);
        towerInfoBuilder.setResetMaxTime(maxTime);

        Map<Integer, int[]> attrFixPair = tower.attrFixPair;
        // Each attribute entry holds a flat bonus at index 0 and a percent bonus at index 1.
        for (Map.Entry<Integer, int[]> entry : attrFixPair.entrySet()) {
            int attrTypeId = entry.getKey();
            int[] fixes = entry.getValue();
            S2C_Protocol.AttributeFix.Builder attrBuilder = S2C_Protocol.AttributeFix.newBuilder();
            attrBuilder.setAttrType(attrTypeId);
            attrBuilder.setAddNum(fixes[0]);
            attrBuilder.setAddPercent(fixes[1]);
            towerInfoBuilder.addAttributeFixList(attrBuilder);
        }
        
        towerInfoBuilder.setResetConsume(ConstantDefData.RESET_JEWEL_COST);

        //加入每个关卡的星数情况
        towerInfoBuilder.addAllCurStageStarList(tower.getCurStageStarList());

        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_TOWER_INFO.getId(), towerInfoBuilder.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

    public void sendAttributeFixMenuMsg() {
        if (tower == null) {
            return;
        }
        List<Integer> menuRefIds = tower.attriFixMenus;
        // An empty menu means none is pending; otherwise exactly three entries are read.
        if (menuRefIds.size() == 0) {
            return;
        }

        S2C_Protocol.AttributeFixMenu.Builder menuBuilder = S2C_Protocol.AttributeFixMenu.newBuilder();
        // Slot i carries tier 3, 6 or 9 values and the matching star cost, so the client's index
        // i+1 lines up with choiceAttriButeFix.
        for (int i = 0; i < 3; i++) {
            AttrAwardDefData attrAwardDefData = AttrAwardDefDataManager.getInstance().getDefData(menuRefIds.get(i));
            S2C_Protocol.AttributeFix.Builder builder = S2C_Protocol.AttributeFix.newBuilder();
            builder.setAttrType(attrAwardDefData.AttrType.getValue());
            builder.setAddNum(0);
            if (i == 0) {
                builder.setAddNum(attrAwardDefData.AddNum3);
                builder.setAddPercent(attrAwardDefData.Percent3);
                menuBuilder.addCostStar(ConstantDefData.ATTRI_FIX_STAR_COST1);
            } else if (i == 1) {
                builder.setAddNum(attrAwardDefData.AddNum6);
                builder.setAddPercent(attrAwardDefData.Percent6);
                menuBuilder.addCostStar(ConstantDefData.ATTRI_FIX_STAR_COST2);
            } else if (i == 2) {
                builder.setAddNum(attrAwardDefData.AddNum9);
                builder.setAddPercent(attrAwardDefData.Percent9);
                menuBuilder.addCostStar(ConstantDefData.ATTRI_FIX_STAR_COST3);
            }
            menuBuilder.addAttributeFixList(builder);
        }
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ATTRIBUTE_FIX_MENU.getId(), menuBuilder.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

    public void sendTowerSecretGoodMsg() {
        if (tower == null) {
            return;
        }
        int discountRefId = tower.getBean().getDisCountRefId();
        // Only a positive discount id is sent, so both the cleared value -1 and 0 produce no
        // message.
        if (discountRefId <= 0) {
            return;
        }
        S2C_Protocol.TowerSecretGood.Builder builder = S2C_Protocol.TowerSecretGood.newBuilder();
        builder.setDisCountRefId(discountRefId);
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_TOWER_SECRET_GOOD.getId(), builder.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

    public void sendFloorDropInfoMsg(List<DropGroup> floorDropGroups) {
        // Flattens the goods of all drop groups into one message and sends nothing when no goods
        // remain.
        List<ChangeInfo> addGoodsInfoList = new ArrayList<ChangeInfo>();
        if (floorDropGroups == null || floorDropGroups.size() <= 0) {
            return;
        }
        for (DropGroup dropGroup : floorDropGroups) {
            addGoodsInfoList.addAll(dropGroup.getAllDropGoodsInfo());
        }
        if (addGoodsInfoList.size() == 0) {
            return;
        }
        S2C_Protocol.FloorDropInfos.Builder builder = S2C_Protocol.FloorDropInfos.newBuilder();
        for (ChangeInfo addGoodsInfo : addGoodsInfoList) {
            builder.addAllDropInfoList(addGoodsInfo.getGoodInfoMsgList());
        }
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_FLOOR_DROP_INFOS.getId(), builder.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

    public int buyTowerEliteTimes(int buyTimes) {
        // Each purchase must be between 1 and the daily elite maximum before the VIP purchase
        // limit is checked.
        if (buyTimes <= 0 || buyTimes > ConstantDefData.TOWER_ELITE_MAX_COUNT) {
            return ErrorCodeDefData.TOWER_ELITE_BUY_TIME_OUT;
        }
        int curBuyTime = player.roleSurplusModular.getUsedTimes(RoleSurplusType.TowerEliteBuy);
        int maxBuyTime = VipDefDataManager.getInstance().getVipDataValue(EVipType.TowerEliteBuy, 0, player);
        // Already bought plus requested must stay within the VIP limit; a missing cost entry is
        // reported with the same error code.
        if (curBuyTime + buyTimes > maxBuyTime) {
            return ErrorCodeDefData.TOWER_ELITE_BUY_TIME_OUT;
        }
        
        BuyChapterCountDefData buyChapterCountDefData = BuyChapterCountDefDataManager.getInstance().getBuyTowerEliteCost();
        if(buyChapterCountDefData == null) {
            return ErrorCodeDefData.TOWER_ELITE_BUY_TIME_OUT;
        }
        
        //总花费
        int totalCost = 0;
        // Each extra purchase is priced at its own step; with one already bought, buying 2 adds
        // the prices of steps 2 and 3.
        for (int i = 1; i <= buyTimes; i++) {
            totalCost += StepPriceDefDataManager.getInstance().getPrice(buyChapterCountDefData.GroupID, curBuyTime + i);
        }

        //判断货币是否足够
        if (ChangeUtil.changeProcess(player, EPlayType.ResetChapter, new ChangeInfo(buyChapterCountDefData.CostType, -1, -totalCost)) < 0) {
            return ErrorCodeDefData.PRICE_LESS;//货币不足
        }

        //增加购买次数
        player.roleSurplusModular.addUsedTimes(RoleSurplusType.TowerEliteBuy, buyTimes);
        //减少已使用的挑战次数
        player.roleSurplusModular.reduceUserTimes(RoleSurplusType.TowerEliteChallenge, buyTimes);
        sendTowerEliteTimes();
        return ErrorCodeDefData.SUCCESS;

    }

    @Override
    public void sendTowerEliteTimes() {
        // Does not depend on tower, so it can be sent before the tower exists.
        S2C_Protocol.TowerEliteTimes.Builder builder = S2C_Protocol.TowerEliteTimes.newBuilder();
        int curTime = player.roleSurplusModular.getUsedTimes(RoleSurplusType.TowerEliteChallenge);
        int maxTime = ConstantDefData.TOWER_ELITE_MAX_COUNT;
        int leftTime = maxTime - curTime;
        // Remaining challenges are floored at 0; the remaining purchase count is sent without that
        // floor.
        leftTime = leftTime < 0 ? 0 : leftTime;
        builder.setTimeLeft(leftTime);
        builder.setMaxTime(maxTime);

        //下面是购买的信息
        int curBuyTime = player.roleSurplusModular.getUsedTimes(RoleSurplusType.TowerEliteBuy);
        int maxBuyTime = VipDefDataManager.getInstance().getVipDataValue(EVipType.TowerEliteBuy, 0, player);
        int leftBuyTime = maxBuyTime - curBuyTime;

        builder.setMaxBuyCount(maxBuyTime);
        builder.setLeftBuyCount(leftBuyTime);

        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_TOWER_ELITE_TIMES.getId(), builder.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

    @Override
    public Tower getTower() {
        return tower;
    }
}
