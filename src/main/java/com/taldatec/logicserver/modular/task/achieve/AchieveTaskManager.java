/*
 * Keeps a player's achievement tasks on top of TaskManager. load restores stored beans into the
 * inherited tasks map, keyed by task ref id, and then openControlInitialize creates beans for
 * definitions not yet stored and makes the first task of the opened groups visible. A task's show
 * state decides whether sendAllTaskList reports it, and award moves a group's visible task on to
 * the next ref id after a successful claim. Client messages go out only while the DailyTaskAchieve
 * module is opened for the player, and save writes every bean in tasks through TaskProvider.
 */
package com.taldatec.logicserver.modular.task.achieve;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.task.TaskBean;
import com.taldatec.dao.sql.logic.task.TaskProvider;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.enumflag.ETaskContentType;
import com.taldatec.data.enumflag.ETaskShowStateType;
import com.taldatec.data.enumflag.ETaskStateType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.taskachievedef.TaskAchieveDefData;
import com.taldatec.data.taskachievedef.TaskAchieveDefDataManager;
import com.taldatec.data.taskachievedef.TaskAchieveGeneralDefData;
import com.taldatec.data.taskachievedef.TaskAchieveGeneralDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.task.Task;
import com.taldatec.logicserver.modular.task.TaskManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 成就任务管理器
 */
public class AchieveTaskManager extends TaskManager {
    public TaskProvider taskProvider=TaskProvider.getInstance();

    public AchieveTaskManager(GamePlayer owner, ETaskContentType taskContentType, EActivityType activityType) {
        super(owner, taskContentType, activityType);
    }

    @Override
    public int load() {
        // Reads the beans stored for this role; a null or empty list leaves tasks unchanged, and
        // initialize below supplies the missing ones.
        List<TaskBean> taskBeanList = taskProvider.getAchieveTaskBeanList(owner.getJoinGameRoleId());
        if (taskBeanList != null && taskBeanList.size() > 0) {
            for (TaskBean taskBean : taskBeanList) {
                Task task = new Task(taskBean,owner);
                // Keyed by task ref id, so if two stored beans share a ref id the later one
                // replaces the earlier.
                tasks.put(taskBean.getTaskRefId(), task);
            }
        }
        // Must run after the stored beans are in tasks, because initialize skips ref ids already
        // present and so keeps saved progress instead of overwriting it.
        openControlInitialize();
        return ErrorCodeDefData.SUCCESS;
    }



    @Override
    public void save() {
        taskProvider.savePojos(tasks.values());
    }


    /**
     * For each achievement definition with no task yet, builds a bean with the definition's
     * TaskAchieveType.initTaskBean. It marks the bean visible only when that definition is the
     * first of its own group, found by querying getGroupFirstTaskDefList with a one-element group
     * array.
     */
    private void initialize(){
        Map<Integer, TaskAchieveDefData> achieveDefDataMap =  TaskAchieveDefDataManager.getInstance().getAchieveDefDataMap();
        for (Map.Entry<Integer,TaskAchieveDefData> entry : achieveDefDataMap.entrySet()) {
            TaskAchieveDefData taskAchieveDefData = entry.getValue();
            int refId = taskAchieveDefData.ID;
            if(tasks.containsKey(refId)){
                continue;
            }
            TaskBean taskBean = taskAchieveDefData.TaskAchieveType.initTaskBean(refId,owner);
            List<TaskAchieveDefData> groupFirstDataList = TaskAchieveDefDataManager.getInstance().getGroupFirstTaskDefList(ETaskContentType.Achieve,new int[]{taskAchieveDefData.GroupID});
            // Later tasks of a group keep whatever show state initTaskBean gave them; award
            // reveals them one by one.
            if(groupFirstDataList.contains(taskAchieveDefData)){
                taskBean.setShowState((byte) ETaskShowStateType.SHOW.ordinal());
            }
            tasks.put(refId, new Task(taskBean,owner));
        }
    }

    /**
     * 获取当前开启的模块的任务列表refid
     */
    private List<TaskAchieveGeneralDefData> getAchieveGeneralDefData(){
        // Collects the general definitions whose OpenControl is 0, meaning always open, or is
        // among the player's opened ref ids.
        List<TaskAchieveGeneralDefData> achieveGenerateDefDatas = new ArrayList<>();
        Set<Integer> hasOpenRefIds = owner.openControlModular.getHasOpenRefIds();
        Map<Integer, TaskAchieveGeneralDefData> achieveGenerateDefDataMap =  TaskAchieveGeneralDefDataManager.getInstance().getAchieveGenerateDefDataMap();
        for (Map.Entry<Integer,TaskAchieveGeneralDefData> entry : achieveGenerateDefDataMap.entrySet()) {
            TaskAchieveGeneralDefData achieveGenerateDefData = entry.getValue();
            int openControl = achieveGenerateDefData.OpenControl;
            if(openControl==0){
                achieveGenerateDefDatas.add(achieveGenerateDefData);
            }
            if(hasOpenRefIds.contains(openControl)){
                achieveGenerateDefDatas.add(achieveGenerateDefData);
            }
        }
        return achieveGenerateDefDatas;
    }

    /**
     * Call order matters: initialize runs first so every group-first definition has a task. Then
     * the first tasks of all groups listed in the GroupConfig of each opened general definition
     * are made visible, and the full visible list is sent.
     */
    public void openControlInitialize() {
        initialize();
        List<TaskAchieveGeneralDefData> achieveGenerateDefDatas = getAchieveGeneralDefData();
        List<TaskAchieveDefData> groupFirstDataList = new ArrayList<>();
        for(TaskAchieveGeneralDefData achieveGenerateDefData: achieveGenerateDefDatas){
            int[] groupConfig = achieveGenerateDefData.GroupConfig;
            groupFirstDataList.addAll(TaskAchieveDefDataManager.getInstance().getGroupFirstTaskDefList(ETaskContentType.Achieve,groupConfig));
        }
        for (TaskAchieveDefData taskAchieveDefData :groupFirstDataList) {
            int refId = taskAchieveDefData.ID;
            // Guards against a first-task definition that has no task, so get below never returns
            // null.
            if(tasks.containsKey(refId)){
                TaskBean taskBean = tasks.get(refId).getBean();
                // A task already in the AWARD state is skipped, so a claimed head that award hid
                // in favour of its successor is not shown again.
                if(taskBean.getState()==ETaskStateType.AWARD.ordinal()){
                    continue;
                }
                taskBean.setShowState((byte) ETaskShowStateType.SHOW.ordinal());
                // Marks the bean as updated so the change is written on save.
                taskBean.setOperatorType(OperateType.UPDATE);
            }
        }
        sendAllTaskList();
    }


    @Override
    public void sendUpdateTaskList(Collection<Integer> updateRefIdList) {
        if(owner.openControlModular.isOpened(EOpenModularType.DailyTaskAchieve)) {
            super.sendUpdateTaskList(updateRefIdList);
        }
    }

    @Override
    public void sendAllTaskList() {
        if(owner.openControlModular.isOpened(EOpenModularType.DailyTaskAchieve)) {
            List<Integer> allShowRefIdList = new ArrayList<>();
            // Reports only tasks that still have a definition and are not HIDE. The list goes
            // through this class's sendUpdateTaskList, which checks the module again.
            for(Integer refId : tasks.keySet()){
                TaskBean taskBean = tasks.get(refId).getBean();
                TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance().getDefData(taskBean.getTaskRefId());
                if(taskAchieveDefData==null){
                    continue;
                }
                if(taskBean.getShowState()==ETaskShowStateType.HIDE.ordinal()){
                    continue;
                }
                allShowRefIdList.add(refId);
            }
            sendUpdateTaskList(allShowRefIdList);
        }
    }

    @Override
    public int award(int taskRefId, int index) {
        // An unknown ref id fails before any bean or definition lookup.
        if(!tasks.containsKey(taskRefId)){
            return ErrorCodeDefData.ACHEIVE_REF_DATA_ERROR;
        }
        //任务信息
        Task task = tasks.get(taskRefId);
        TaskBean taskBean = task.getBean();
        TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance().getDefData(taskBean.getTaskRefId());
        //领取
        int resultCode = super.award(taskRefId,index);
        // Only a positive result from the base award counts as a successful claim here.
        if(resultCode>0){
            //设置下一个成就任务可见
            int groupId = taskAchieveDefData.GroupID;
            // The next task in a group is taken to be ref id + 1. For example, claiming 1005
            // reveals 1006 only when tasks holds 1006 and both share a GroupID; otherwise, as for
            // a group's last task, the claimed task stays visible.
            int nextRefId = taskBean.getTaskRefId() + 1;
            if(tasks.containsKey(nextRefId)){
                TaskAchieveDefData nextDefData = TaskAchieveDefDataManager.getInstance().getDefData(nextRefId);
                if(groupId==nextDefData.GroupID){
                    List<Integer> updateList = new ArrayList<>();
                    TaskBean nextAchieveBean = tasks.get(nextRefId).getBean();
                    // The claimed task is hidden and its successor shown; only the successor's ref
                    // id is put in the update sent to the client.
                    taskBean.setShowState((byte) ETaskShowStateType.HIDE.ordinal());
                    nextAchieveBean.setShowState((byte) ETaskShowStateType.SHOW.ordinal());
                    nextAchieveBean.setOperatorType(OperateType.UPDATE);
                    updateList.add(nextRefId);
                    sendUpdateTaskList(updateList);
                }
            }
        }
        return resultCode;
    }
}
