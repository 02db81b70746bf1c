/*
 * Groups the loaded drop rows by drop group and prepares each group for lookup. dataHandler walks
 * the rows from getDataMap and appends each to the list for its GroupID. For rows with a positive
 * CounterNum, it also records that number in a sorted per-group set and in a number-to-row map. It
 * then calls dropRuleFeatures, which orders Once groups by ID with running probability totals and
 * OpenControl groups by falling probability. Only dataHandler fills the maps and only release
 * empties them, so release must run before dataHandler is called again or every row is appended
 * twice.
 */
package com.taldatec.data.dropdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.EDropGroupType;
import com.taldatec.data.util.DataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 掉落管理器
 */
public class DropDefDataManager extends AbstractDataManager<DropDefData> {
    private static final Logger logger = LoggerFactory.getLogger(DropDefDataManager.class);

    private static DropDefDataManager singleton;

    private Map<Integer, List<DropDefData>> dropGroupData; ///< 掉落的数据
    /**
     * Group id to the ascending set of CounterNum values of that group's rows.
     */
    private Map<Integer, TreeSet<Integer>> counterDropGroup; ///< 计数器掉落数据
    /**
     * CounterNum to its row; when two rows share a number, the one visited later replaces the
     * earlier one.
     */
    private Map<Integer, DropDefData> counterMap;

    private DropDefDataManager(){
        super(DropDefData.class);
        dropGroupData = new HashMap<>();
        counterDropGroup = new HashMap<>();
        counterMap = new HashMap<>();
    }

    public static DropDefDataManager getInstance() {
        // Creation is guarded by DataManager.dataReadLock so that concurrent first calls build
        // only one instance.
        DataManager.dataReadLock.lock();
        if (singleton == null) {
            singleton = new DropDefDataManager();
        }
        DataManager.dataReadLock.unlock();
        return singleton;
    }

    @Override
    public void printData() {
        super.printData();
        for (Integer key : dropGroupData.keySet()) {
            System.err.println(key);
            for (DropDefData dropDefData : dropGroupData.get(key)) {
                System.err.print(dropDefData + " ,");
            }
            System.err.println("\n");
        }
    }

    @Override
    public void release() {
        // Lists are cleared before the map, so a list obtained earlier from getDropGroupData is
        // also left empty.
        super.release();
        for (List<DropDefData> sameGroupDropDefData : dropGroupData.values()) {
            sameGroupDropDefData.clear();
        }
        dropGroupData.clear();
        counterDropGroup.clear();
        counterMap.clear();
    }

    @Override
    public boolean dataHandler() {
        try {
            for (DropDefData dropDefData : this.getDataMap().values()) {
                List<DropDefData> sameGroupDropDefData = this.dropGroupData.get(dropDefData.GroupID);
                if (sameGroupDropDefData == null) {
                    sameGroupDropDefData = new ArrayList<>();
                    this.dropGroupData.put(dropDefData.GroupID, sameGroupDropDefData);
                }
                sameGroupDropDefData.add(dropDefData);

                if (dropDefData.CounterNum > 0) {
                    TreeSet<Integer> counterSet = this.counterDropGroup.get(dropDefData.GroupID);
                    if (counterSet == null) {
                        counterSet = new TreeSet<>();
                        this.counterDropGroup.put(dropDefData.GroupID, counterSet);
                    }
                    counterSet.add(dropDefData.CounterNum);

                    this.counterMap.put(dropDefData.CounterNum, dropDefData);
                }
            }
        } catch (Exception e) {
            // On failure dropRuleFeatures is skipped and the rows grouped so far stay in the maps.
            logger.error("DropDefDataManager--掉落相关经验数据处理出现错误！", e);
            return false;
        }

        this.dropRuleFeatures();

        return true;
    }

    // region 掉落控制特征
    private void dropRuleFeatures() {
        for (int groupId : this.dropGroupData.keySet()) {
            // getDropGroupType is not null here because every key was added together with a
            // non-empty list.
            switch (this.getDropGroupType(groupId)) {
            case Once: {
                this.onceDropFeature(groupId);
                break;
            }
            case OpenControl: {
                this.openControlDropFeature(groupId);
                break;
            }
            default:
                break;
            }
        }
    }

    /**
     * Sorts the group by ascending ID and turns probabilities into running totals in place, e.g.
     * 10, 20, 30 become 10, 30, 60, so the last row holds the group total. The rows are the same
     * objects held elsewhere, so running this twice adds the totals again.
     */
    private void onceDropFeature(int groupId) {
        // 按照id排序
        Collections.sort(this.getDropGroupData(groupId), new Comparator<DropDefData>() {
            @Override
            public int compare(DropDefData data1, DropDefData data2) {
                // Null rows sort to the end.
                if (data1 == null) {
                    return 1;
                }

                if (data2 == null) {
                    return -1;
                }


                return data1.ID - data2.ID;
            }
        });

        // 概率累加
        for (int i = 1; i < this.getDropGroupData(groupId).size(); ++i) {
            DropDefData data = this.getDropGroupData(groupId).get(i);
            data.Probability += this.getDropGroupData(groupId).get(i - 1).Probability;
        }
    }

    /**
     * Sorts the group by descending Probability; Collections.sort is stable, so rows with equal
     * probability keep their order.
     */
    private void openControlDropFeature(int groupId) {
        // 概率从大到小排序
        Collections.sort(this.getDropGroupData(groupId), new Comparator<DropDefData>() {
            @Override
            public int compare(DropDefData data1, DropDefData data2) {
                if (data1 == null) {
                    return 1;
                }

                if (data2 == null) {
                    return -1;
                }


                return data2.Probability - data1.Probability;
            }
        });
    }
    // endregion

    public List<DropDefData> getDropGroupData(int groupId) {
        // Returns the live list, or null for an unknown group.
        return this.dropGroupData.get(groupId);
    }

    public EDropGroupType getDropGroupType(int groupId) {
        List<DropDefData> list = this.getDropGroupData(groupId);
        if (list == null) {
            return null;
        }

        // The type is read from the first row only; for a Once group after sorting, that is the
        // row with the lowest ID.
        return this.getDropGroupData(groupId).get(0).DropGroupType;
    }

    public Map<Integer, TreeSet<Integer>> getCounterDropGroup() {
        return this.counterDropGroup;
    }

    public DropDefData getCounter(int counterId) {
        return this.counterMap.get(counterId);
    }

}
