/*
 * One general task configuration row, sorted by descending ID in its manager.
 */
package com.taldatec.data.taskachievedef;

import com.taldatec.data.BaseDefData;

public class TaskAchieveGeneralDefData extends BaseDefData implements Comparable<TaskAchieveGeneralDefData> {
    // 索引
    public int ID;
    // 任务内容类型
    public int ContentType;
    // 任务分组
    public int[] GroupConfig;
    // 开启成就限制
    public int OpenControl;
    // 完成积分
    public int[] Score;
    // 掉落ID
    public int[] DropID;

    /**
     * Orders by descending ID, which puts the highest ID first when its manager sorts its daily
     * list.
     */
    @Override
    public int compareTo(TaskAchieveGeneralDefData o) {
        return ID > o.ID ? -1 : 1;
    }
}
