/*
 * Splits the general task rows by ContentType as they arrive. dataReceive passes rows of type 0 to
 * the superclass store and adds them to a list kept in descending ID order. Every other row goes
 * only into a map keyed by dataId and never reaches the superclass store. printData adds the map
 * entries to the superclass output, and release clears both collections.
 */
package com.taldatec.data.taskachievedef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskAchieveGeneralDefDataManager extends AbstractDataManager<TaskAchieveGeneralDefData> {

    private static TaskAchieveGeneralDefDataManager singleton;

    /**
     * Rows of content type 0 only, highest ID first.
     */
    private List<TaskAchieveGeneralDefData> descDailyTaskGeneralDefList = new ArrayList<>();

    /**
     * Rows of any non-zero content type, keyed by the dataId they arrived with.
     */
    private Map<Integer, TaskAchieveGeneralDefData> achieveTaskGeneralDefDataMap = new HashMap<>();

    public static TaskAchieveGeneralDefDataManager getInstance() {
        DataManager.dataReadLock.lock();
        if (singleton == null) {
            singleton = new TaskAchieveGeneralDefDataManager();
        }
        DataManager.dataReadLock.unlock();
        return singleton;
    }

    private TaskAchieveGeneralDefDataManager() {
        super(TaskAchieveGeneralDefData.class);
    }

    @Override
    public void printData() {
        super.printData();
        for (Integer key : achieveTaskGeneralDefDataMap.keySet()) {
            System.err.println("key: " + key);
            System.err.println("value: " + achieveTaskGeneralDefDataMap.get(key));
        }
    }

    @Override
    public void release() {
        super.release();
        descDailyTaskGeneralDefList.clear();
        achieveTaskGeneralDefDataMap.clear();
    }

    @Override
    public void dataReceive(int dataId, TaskAchieveGeneralDefData data) {
        // 根据任务内容类型进行存储：类型0交由父类保存并加入按ID降序排列的list，其余放入map
        if (data.ContentType == 0) {
            super.dataReceive(dataId, data);
            descDailyTaskGeneralDefList.add(data);
            // Re-sorting after each add keeps the order descending; IDs 2 and then 5 give [5, 2].
            Collections.sort(descDailyTaskGeneralDefList);
        } else {
            // These rows bypass super.dataReceive, so they are reachable only through
            // getAchieveGenerateDefDataMap.
            achieveTaskGeneralDefDataMap.put(dataId, data);
        }
    }

    // 按ID降序排列的日常任务list
    public List<TaskAchieveGeneralDefData> getDescDailyTaskGeneralDefDatas() {
        return descDailyTaskGeneralDefList;
    }

    // 内容类型非0的任务通用配置
    public Map<Integer, TaskAchieveGeneralDefData> getAchieveGenerateDefDataMap() {
        return achieveTaskGeneralDefDataMap;
    }
}
