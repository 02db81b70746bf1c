/*
 * One task or achievement definition, grouped by GroupID and ordered by ID in its manager.
 */
package com.taldatec.data.taskachievedef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.ETaskAchieveType;

public class TaskAchieveDefData extends BaseDefData implements Comparable<TaskAchieveDefData> {
    // 任务ID
    public int ID;
    // 任务内容类型
    public int ContentType;
    // 所属组
    public int GroupID;
    // 该组的第几个
    public int Order;
    // 展示顺序
    public int ShowOrder;
    // 类型所需参数（X）
    public int Parameter;
    // 类型所需参数（Y）
    public int[] ParameterY;
    // 掉落ID
    public int DropID;
    // 完成积分
    public int Score;
    // 任务达成类型
    public ETaskAchieveType TaskAchieveType;

    /**
     * Orders by ascending ID, which makes Collections.sort in TaskAchieveDefDataManager put the
     * lowest ID first in each group list.
     */
    @Override
    public int compareTo(TaskAchieveDefData o) {
        return ID > o.ID ? 1 : -1;
    }
}
