/*
 * Turns the step-price rows into a tiered price lookup. dataHandler copies every row loaded by the
 * superclass into a table keyed by GroupID, whose columns are purchase counts sorted in descending
 * order. getPrice walks that descending row and takes the first tier whose count has been reached.
 * release empties the table so the next dataHandler call rebuilds it.
 */
package com.taldatec.data.steppricedef;

import com.google.common.collect.Ordering;
import com.google.common.collect.TreeBasedTable;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.Map;
import java.util.SortedMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StepPriceDefDataManager extends AbstractDataManager<StepPriceDefData> {

    private final static Logger logger = LoggerFactory.getLogger(StepPriceDefDataManager.class);
    private static StepPriceDefDataManager singleton;


    private StepPriceDefDataManager() {
        super(StepPriceDefData.class);
    }


    public static StepPriceDefDataManager getInstance() {
        DataManager.dataReadLock.lock();
        if (singleton == null) {
            singleton = new StepPriceDefDataManager();
        }
        DataManager.dataReadLock.unlock();
        return singleton;
    }

    // 两级索引 购买计数从大往小排序，达到最低次数对应价格，即视为达成条件价格，将不再在表中查询
    private TreeBasedTable<Integer, Integer, Integer> stepPriceMap = TreeBasedTable.create(Ordering.natural(), Ordering.natural().reverse());

    @Override
    public void printData() {
        super.printData();
        for (Integer key : stepPriceMap.rowKeySet()) {
            System.err.println(key);
            System.err.print(stepPriceMap.row(key));
            System.err.println("\n");
        }
    }

    @Override
    public void release() {
        super.release();
        stepPriceMap.clear();
    }

    @Override
    public boolean dataHandler() {
        try {
            for (StepPriceDefData data : getDataMap().values()) {
                // A repeated Times within the same group overwrites the earlier price.
                stepPriceMap.put(data.GroupID, data.Times, data.Price);
            }
        } catch (Exception e) {
            logger.error("StepPriceDefDataManager--数据处理出现错误！", e);
            return false;
        }
        return true;
    }

    /**
     * 根据 groupId 和购买次数，获取价格
     *
     * @param groupId
     * @param times
     * @return
     */
    public int getPrice(int groupId, int times) {
        SortedMap<Integer, Integer> sameGroup = stepPriceMap.row(groupId);
        // 对该类型严格阶梯价格。
        if (sameGroup != null && sameGroup.size() > 0) {
            // The columns run in descending order, so the first match is the highest threshold not
            // above times. With tiers 1→10, 5→20 and 10→50 and times = 7, the loop skips 10 and
            // returns 20 at tier 5.
            for (Map.Entry<Integer, Integer> entry : sameGroup.entrySet()) {
                if (times >= entry.getKey()) {
                    return entry.getValue();
                }
            }
        }

        // Reached when the group has no rows or times is below its smallest threshold.
        return Integer.MAX_VALUE;
    }
}
