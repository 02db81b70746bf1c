/*
 * Indexes task definitions row by row as they arrive. dataReceive first lets the superclass store
 * each row, then appends it to a list keyed by content type and group and re-sorts that list by
 * ascending ID. Rows of type Achieve are also kept by dataId in achieveDefDataMap.
 * getGroupFirstTaskDefList reads the table and returns whole groups for DailyTask but only the
 * lowest-ID task of each group for Achieve. release clears both structures.
 */
package com.taldatec.data.taskachievedef;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.enumflag.ETaskContentType;
import com.taldatec.data.util.DataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskAchieveDefDataManager extends AbstractDataManager<TaskAchieveDefData> {

    /**
     * Each list holds one group's tasks for one content type, sorted by ascending ID.
     */
    private Table<ETaskContentType, Integer, List<TaskAchieveDefData>> typeGroupTaskTable = HashBasedTable.create();

    private static TaskAchieveDefDataManager singleton;

    private Map<Integer, TaskAchieveDefData> achieveDefDataMap = new HashMap<>();

    public static TaskAchieveDefDataManager getInstance(){
        DataManager.dataReadLock.lock();
        if (singleton == null){
            singleton = new TaskAchieveDefDataManager();
        }
        DataManager.dataReadLock.unlock();
        return singleton;
    }

    private TaskAchieveDefDataManager(){
        super(TaskAchieveDefData.class);
    }

    @Override
    public void release() {
        super.release();
        typeGroupTaskTable.clear();

        achieveDefDataMap.clear();
    }

    @Override
    public void dataReceive(int dataId, TaskAchieveDefData data) {
        super.dataReceive(dataId, data);
        // 以内容类型和所属组为key保存按ID升序排列的list
        ETaskContentType taskContentType = ETaskContentType.valueOf(data.ContentType);

        int groupId = data.GroupID;

        List<TaskAchieveDefData> temp;

        // The first row of a content type and group pair creates the list and registers it; later
        // rows append to that same list.
        if (typeGroupTaskTable.contains(taskContentType, groupId)) {
            temp = typeGroupTaskTable.get(taskContentType, groupId);
        } else {
            temp = new ArrayList<>();
            typeGroupTaskTable.put(taskContentType, groupId, temp);
        }

        temp.add(data);

        // Sorting on every insert keeps index 0 as the lowest ID, which the Achieve branch of
        // getGroupFirstTaskDefList relies on.
        Collections.sort(temp);

        assert taskContentType != null;
        // Only Achieve rows go into achieveDefDataMap; other types live only in the table.
        switch (taskContentType) {
            case Achieve:
                achieveDefDataMap.put(dataId, data);
                break;
        }
    }

    /**
     * Table<内容类型，所属组id,List<任务定义数据>
     * @return
     */
    public List<TaskAchieveDefData> getGroupFirstTaskDefList(ETaskContentType taskContentType, int[] groupIds) {
        List<TaskAchieveDefData> targetDailyTasks = new ArrayList<>();
        // Results follow the order of groupIds. Groups missing from the table are skipped, and
        // content types other than DailyTask and Achieve add nothing.
        for (int groupId : groupIds) {
            List<TaskAchieveDefData> temp = typeGroupTaskTable.get(taskContentType, groupId);
            if (temp != null) {
                switch (taskContentType) {
                    case DailyTask:
                        // 添加组内所有任务
                        targetDailyTasks.addAll(temp);
                        break;
                    case Achieve:
                        // 添加组内第一个任务
                        targetDailyTasks.add(temp.get(0));
                        break;
                }
            }
        }
        return targetDailyTasks;
    }

    /**
     * Returns the live map that dataReceive fills.
     */
    public Map<Integer, TaskAchieveDefData> getAchieveDefDataMap() {
        return achieveDefDataMap;
    }
}
