/*
 * Keeps a player's tower progress in memory and mirrors it into the persisted TowerBean. It tracks
 * stars per stage for the current run, the best stars per stage across runs, accumulated attribute
 * bonuses, stage ids passed perfectly, and attribute-fix menu ref ids. Each collection is stored
 * in the bean as big-endian ints: a count followed by that many records. The constructor decodes
 * all five collections. The mutators either re-encode their collection or null its bytes, and mark
 * the bean for UPDATE. A better historical star count also recomputes the total, updates the
 * ranking and fires two task events.
 */
package com.taldatec.logicserver.modular.tower;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.tower.TowerBean;
import com.taldatec.data.enumflag.AttributeType;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.stagedef.StageDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.challenge.AttributeFixInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Tower extends BasePojo<TowerBean> {
    private static final Logger logger = LoggerFactory.getLogger(Tower.class);
    /**
     * Used only by calcTotalHistoryStar, to reach the ranking module and the player's event
     * listener context.
     */
    private GamePlayer owner;
    /**
     * A TreeMap, so iteration runs in ascending stage id. getCurStageStarList depends on that to
     * stop at the current stage, and the encoded bytes come out in the same order.
     */
    public TreeMap<Integer, Integer> curStageStarPair = new TreeMap<>();
    /**
     * Best star count per stage across runs. recordHistoryStageStar only ever raises a value here,
     * and reset() does not touch it.
     */
    public TreeMap<Integer, Integer> historyStageStarPair = new TreeMap<>();
    /**
     * Keyed by AttributeType value. Each value is a two-element array of [flat add, percent add].
     */
    public Map<Integer, int[]> attrFixPair = new HashMap<>();
    /**
     * Kept in insertion order. Duplicates are not filtered, here or in the encoded bytes.
     */
    public List<Integer> perferPassStageIds = new ArrayList<>();
    public List<Integer> attriFixMenus = new ArrayList<>();

    /**
     * Each decoder returns early when getBean() or its own byte field is null, leaving that
     * collection empty. The decoders read separate fields, so their order does not matter.
     */
    public Tower(TowerBean towerBean, GamePlayer player) {
        super(towerBean);
        this.owner = player;
        curStageStarPairDecode();
        attrFixPairDecode();
        perferPassDecode();
        historyStarPairDecode();
        attriFixMenusDecode();
    }

    public void curStageStarPairDecode() {
        TowerBean bean = getBean();
        if (bean == null) {
            return;
        }
        if (bean.getCurStageStars() == null) {
            return;
        }
        // Reads an int count, then that many (stageId, star) int pairs. On truncated bytes the
        // IOException is logged and the pairs already read stay in the map.
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bean.getCurStageStars()))) {
            int size = in.readInt();
            for (int i = 0; i < size; i++) {
                int stageId = in.readInt();
                int star = in.readInt();
                this.curStageStarPair.put(stageId, star);
            }
        } catch (IOException e) {
            logger.error("decode妖塔当前每个stage星数信息异常：", e);
        }
    }

    public void curStageStarPairEncode() {
        // An empty map is stored as null rather than a zero count, and the decoder treats null as
        // empty.
        if (curStageStarPair.size() == 0) {
            getBean().setCurStageStars(null);
            getBean().setOperatorType(OperateType.UPDATE);
            return;
        }
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
             DataOutputStream out = new DataOutputStream(byteArrayOutputStream)) {
            out.writeInt(curStageStarPair.size());
            for (Map.Entry<Integer, Integer> entry : curStageStarPair.entrySet()) {
                int stageId = entry.getKey();
                int star = entry.getValue();
                out.writeInt(stageId);
                out.writeInt(star);
            }
            // Flushed before toByteArray so every written int is in the buffer that gets stored.
            out.flush();
            getBean().setCurStageStars(byteArrayOutputStream.toByteArray());
            getBean().setOperatorType(OperateType.UPDATE);
        } catch (IOException e) {
            logger.error("encode妖塔当前每个stage星数信息异常：", e);
        }
    }

    /**
     * Adds to the usable star pool only the first time a stage is recorded in this run; a later
     * call for the same stage overwrites its star without changing the pool. For example, pool 5
     * and a first record of stage 101 with 3 gives a pool of 8. Recording stage 101 again with 2
     * keeps the pool at 8, while the map and getCurTotalStar now count 2 for that stage.
     */
    public void recordCurStageStar(int stageId, int star) {
        TowerBean bean = getBean();
        int curUsableStar = bean.getCurUsableStar();
        if (!curStageStarPair.containsKey(stageId)) {
            curUsableStar = curUsableStar + star;
        }
        bean.setCurUsableStar(curUsableStar);
        this.curStageStarPair.put(stageId, star);
        curStageStarPairEncode();
        bean.setOperatorType(OperateType.UPDATE);
    }

    /**
     * Clears the map and its bytes but leaves curUsableStar as it is; reset() zeroes that
     * separately.
     */
    public void resetStageStar() {
        curStageStarPair.clear();
        TowerBean bean = getBean();
        bean.setCurStageStars(null);
        bean.setOperatorType(OperateType.UPDATE);
    }

    /**
     * Sums the stars currently in the map, which can differ from curUsableStar once a stage has
     * been re-recorded.
     */
    public int getCurTotalStar() {
        int total = 0;
        for (Map.Entry<Integer, Integer> starEntry : this.curStageStarPair.entrySet()) {
            total += starEntry.getValue();
        }
        return total;
    }

    /**
     * Collects stars for stages whose id is below curStageId, in ascending id order; a curStageId
     * of -1 disables the cutoff. For example, a map of {1:3, 2:2, 3:1} with curStageId 3 yields
     * [3, 2].
     */
    public List<Integer> getCurStageStarList() {
        List<Integer> carStageStarList = new ArrayList<>();
        TowerBean bean = getBean();
        int curPoint = bean.getCurStageId();
        for (Map.Entry<Integer, Integer> starEntry : this.curStageStarPair.entrySet()) {
            int stageId = starEntry.getKey();
            if (curPoint != -1 && stageId >= curPoint) {
                break;
            }
            carStageStarList.add(starEntry.getValue());
        }
        return carStageStarList;
    }

    public void historyStarPairDecode() {
        TowerBean bean = getBean();
        if (bean == null) {
            return;
        }
        if (bean.getHistoryStageStars() == null) {
            return;
        }
        // Uses the same layout as the current-run stars: a count followed by (stageId, star) int
        // pairs.
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bean.getHistoryStageStars()))) {
            int size = in.readInt();
            for (int i = 0; i < size; i++) {
                int stageId = in.readInt();
                int star = in.readInt();
                this.historyStageStarPair.put(stageId, star);
            }
        } catch (IOException e) {
            logger.error("decode妖塔历史每个stage星数信息异常：", e);
        }
    }

    public void historyStarPairEncode() {
        // Empty history is stored as null bytes, matching the null check in historyStarPairDecode.
        if (historyStageStarPair.size() == 0) {
            getBean().setHistoryStageStars(null);
            getBean().setOperatorType(OperateType.UPDATE);
            return;
        }
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
             DataOutputStream out = new DataOutputStream(byteArrayOutputStream)) {
            out.writeInt(historyStageStarPair.size());
            for (Map.Entry<Integer, Integer> entry : historyStageStarPair.entrySet()) {
                int stageId = entry.getKey();
                int star = entry.getValue();
                out.writeInt(stageId);
                out.writeInt(star);
            }
            out.flush();
            getBean().setHistoryStageStars(byteArrayOutputStream.toByteArray());
            getBean().setOperatorType(OperateType.UPDATE);
        } catch (IOException e) {
            logger.error("encode妖塔当前每个stage星数信息异常：", e);
        }
    }

    /**
     * Only an improvement is stored; a stage never seen counts as 0. For example, with 2 stored,
     * star 3 stores 3, recomputes the total and re-encodes, while star 2 returns with no side
     * effects. Likewise a star of 0 for a new stage does nothing.
     */
    public void recordHistoryStageStar(int stageId, int star) {
        int topStageStar = historyStageStarPair.containsKey(stageId) ? historyStageStarPair.get(stageId) : 0;
        if (star <= topStageStar) {
            return;
        }
        this.historyStageStarPair.put(stageId, star);
        // Runs before encoding, so the bean's historyStar, the ranking and the task events all
        // reflect the new best.
        calcTotalHistoryStar();
        historyStarPairEncode();
    }

    /**
     * Writes the summed best stars to the bean and pushes them to the QuashSoulTower ranking. It
     * then notifies the TowerStar and TowerRank task updates and returns the sum. Every call
     * repeats these side effects, even when the total is unchanged.
     */
    public int calcTotalHistoryStar() {
        int totalHistoryStar = 0;
        for (Map.Entry<Integer, Integer> starEntry : this.historyStageStarPair.entrySet()) {
            totalHistoryStar += starEntry.getValue();
        }
        getBean().setHistoryStar(totalHistoryStar);
        owner.rankModular.addOrUpdateRank(ERankingType.QuashSoulTower, owner, totalHistoryStar);
        // 推送妖塔星数成就
        owner.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.TowerStar, 0, new int[0]));
        // 推送妖塔排名成就
        owner.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.TowerRank, 0, new int[0]));
        getBean().setOperatorType(OperateType.UPDATE);
        return totalHistoryStar;
    }


    /**
     * 返回角色所加属性真是数值
     */
    public List<AttributeFixInfo> getAttributeFixInfoList() {
        // Builds one entry per attribute type, from nums[0] as the flat value and nums[1] as the
        // percent. The order follows HashMap iteration and is unspecified.
        List<AttributeFixInfo> attributeFixInfoList = new ArrayList<>();
        for (Map.Entry<Integer, int[]> entry : attrFixPair.entrySet()) {
            int attrTypeId = entry.getKey();
            int[] nums = entry.getValue();
            attributeFixInfoList.add(new AttributeFixInfo(attrTypeId, nums[0], nums[1]));
        }
        return attributeFixInfoList;
    }

    public void attrFixPairDecode() {
        TowerBean bean = getBean();
        if (bean == null) {
            return;
        }
        if (bean.getAttrFixPercents() == null) {
            return;
        }
        // Each record is three ints: attribute type, flat add and percent add.
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bean.getAttrFixPercents()))) {
            int size = in.readInt();
            for (int i = 0; i < size; i++) {
                int attrType = in.readInt();
                int addNums = in.readInt();
                int addPercents = in.readInt();
                this.attrFixPair.put(attrType, new int[]{addNums, addPercents});
            }
        } catch (IOException e) {
            logger.error("decode妖塔属性加成信息异常：", e);
        }
    }

    public void attrFixPairEncode() {
        if (attrFixPair.size() == 0) {
            getBean().setAttrFixPercents(null);
            getBean().setOperatorType(OperateType.UPDATE);
            return;
        }
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
             DataOutputStream out = new DataOutputStream(byteArrayOutputStream)) {
            out.writeInt(attrFixPair.size());
            for (Map.Entry<Integer, int[]> entry : attrFixPair.entrySet()) {
                int attrType = entry.getKey();
                int[] fixes = entry.getValue();
                int addNums = fixes[0];
                int addPercents = fixes[1];
                out.writeInt(attrType);
                out.writeInt(addNums);
                out.writeInt(addPercents);
            }
            out.flush();
            getBean().setAttrFixPercents(byteArrayOutputStream.toByteArray());
            getBean().setOperatorType(OperateType.UPDATE);
        } catch (IOException e) {
            logger.error("encode妖塔属性加成信息异常：", e);
        }
    }

    /**
     * Adds onto the array already in the map in place, or onto a new zeroed pair when the type is
     * absent, then re-encodes. For example, an existing [10, 5] plus addNum 3 and addPercentNum 2
     * becomes [13, 7].
     */
    public void addAttrFixPercent(AttributeType attributeType, int addNum, int addPercentNum) {
        int attributeTypeId = attributeType.getValue();
        int[] fixes = attrFixPair.containsKey(attributeType.getValue()) ?
                attrFixPair.get(attributeType.getValue()) : new int[2];
        fixes[0] = fixes[0] + addNum;
        fixes[1] = fixes[1] + addPercentNum;
        attrFixPair.put(attributeTypeId, fixes);
        attrFixPairEncode();
    }

    /**
     * Clears the bonuses and sets their bytes to null directly instead of calling
     * attrFixPairEncode.
     */
    public void resetAttrFixPercent() {
        attrFixPair.clear();
        TowerBean bean = getBean();
        bean.setAttrFixPercents(null);
        bean.setOperatorType(OperateType.UPDATE);
    }

    public void perferPassDecode() {
        TowerBean bean = getBean();
        if (bean == null) {
            return;
        }
        if (bean.getPerferPassStages() == null) {
            return;
        }
        // Each record is a single stage id, appended in stored order, so any repeats are kept.
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bean.getPerferPassStages()))) {
            int size = in.readInt();
            for (int i = 0; i < size; i++) {
                int stageId = in.readInt();
                this.perferPassStageIds.add(stageId);
            }
        } catch (IOException e) {
            logger.error("decode妖塔完美通过信息异常：", e);
        }
    }

    public void perferPassEncode() {
        if (perferPassStageIds.size() == 0) {
            getBean().setPerferPassStages(null);
            getBean().setOperatorType(OperateType.UPDATE);
            return;
        }
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
             DataOutputStream out = new DataOutputStream(byteArrayOutputStream)) {
            out.writeInt(perferPassStageIds.size());
            for (int stageId : perferPassStageIds) {
                out.writeInt(stageId);
            }
            out.flush();
            getBean().setPerferPassStages(byteArrayOutputStream.toByteArray());
            getBean().setOperatorType(OperateType.UPDATE);
        } catch (IOException e) {
            logger.error("encode妖塔完美通过信息异常：", e);
        }
    }

    /**
     * Appends even when the id is already present, then re-encodes the whole list.
     */
    public void addPerferPassStageId(int stageId) {
        perferPassStageIds.add(stageId);
        perferPassEncode();
    }

    /**
     * Starts a new run. It zeroes usable stars, moves the current stage to the configured first
     * tower stage, sets the discount ref to -1 and the state to 1, and clears the current stars
     * and attribute bonuses. History stars, perfect passes and fix menus are kept.
     */
    public void reset() {
        TowerBean bean = getBean();
        bean.setCurUsableStar(0);
        bean.setCurStageId(StageDefDataManager.getInstance().getTowerFirstStageId());
        bean.setDisCountRefId(-1);
        bean.setState(1);
        resetStageStar();
        resetAttrFixPercent();
        bean.setOperatorType(OperateType.UPDATE);
    }

    public void attriFixMenusDecode() {
        TowerBean bean = getBean();
        if (bean == null) {
            return;
        }
        if (bean.getAttriFixMenus() == null) {
            return;
        }
        // Each record is a single ref id, appended in stored order.
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bean.getAttriFixMenus()))) {
            int size = in.readInt();
            for (int i = 0; i < size; i++) {
                int refId = in.readInt();
                this.attriFixMenus.add(refId);
            }
        } catch (IOException e) {
            logger.error("decode属性修正菜单错误：", e);
        }
    }

    public void attriFixMenusEncode() {
        // Checks for null as well as empty, because recordAttriFixMenus stores whatever list it is
        // given.
        if (attriFixMenus == null || attriFixMenus.size() == 0) {
            getBean().setAttriFixMenus(null);
            getBean().setOperatorType(OperateType.UPDATE);
            return;
        }
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
             DataOutputStream out = new DataOutputStream(byteArrayOutputStream)) {
            out.writeInt(attriFixMenus.size());
            for (int refId : attriFixMenus) {
                out.writeInt(refId);
            }
            out.flush();
            getBean().setAttriFixMenus(byteArrayOutputStream.toByteArray());
            getBean().setOperatorType(OperateType.UPDATE);
        } catch (IOException e) {
            logger.error("encode属性修正菜单错误：", e);
        }
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes show up in this field.
     * The stored bytes only follow those changes on the next encode.
     */
    public void recordAttriFixMenus(List<Integer> refIds) {
        this.attriFixMenus = refIds;
        attriFixMenusEncode();
    }

    /**
     * Empties the list in place, including a list handed over by recordAttriFixMenus, and then
     * stores null bytes.
     */
    public void clearAttriFixMenus() {
        this.attriFixMenus.clear();
        attriFixMenusEncode();
    }

    /**
     * Returns the live list, so changes made through it skip encoding until a later
     * attriFixMenusEncode call.
     */
    public List<Integer> getAttriFixMenus() {
        return attriFixMenus;
    }
}
