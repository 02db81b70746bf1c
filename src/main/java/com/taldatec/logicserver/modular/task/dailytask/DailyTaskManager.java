/*
 * Runs a player's daily tasks together with a per-role daily summary (DailyTaskGeneral), which
 * holds the score, the chosen general definition and the reward indices already exchanged. load
 * restores the summary and the task beans, and calls reset when either is missing. reset picks the
 * first opened general definition, clears the score and exchanges, resets every task and restarts
 * the group-first tasks. award adds the definition's Score to the summary. scoreExchange grants a
 * drop once per index when the score reaches that index's threshold. Client messages go out only
 * while the DailyTaskAchieve module is opened.
 */
package com.taldatec.logicserver.modular.task.dailytask;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.dailytask.DailyTaskGeneralBean;
import com.taldatec.dao.sql.logic.dailytask.DailyTaskProvider;
import com.taldatec.dao.sql.logic.task.TaskBean;
import com.taldatec.dao.sql.logic.task.TaskProvider;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.enumflag.ETaskContentType;
import com.taldatec.data.enumflag.ETaskStateType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.taskachievedef.TaskAchieveDefData;
import com.taldatec.data.taskachievedef.TaskAchieveDefDataManager;
import com.taldatec.data.taskachievedef.TaskAchieveGeneralDefData;
import com.taldatec.data.taskachievedef.TaskAchieveGeneralDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.modular.task.Task;
import com.taldatec.logicserver.modular.task.TaskManager;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 每日任务管理器
 */
public class DailyTaskManager extends TaskManager {
    /**
     * Null until load finds a stored summary or reset creates one; it stays null if reset finds no
     * opened general definition.
     */
    private DailyTaskGeneral dailyTaskGeneral;
    private DailyTaskProvider dailyTaskProvider = DailyTaskProvider.getInstance();
    public TaskProvider taskProvider=TaskProvider.getInstance();


    public DailyTaskManager(GamePlayer owner, ETaskContentType taskContentType, EActivityType activityType) {
        super(owner, taskContentType, activityType);
    }

    @Override
    public int load() {
        DailyTaskGeneralBean dailyTaskGeneralBean = dailyTaskProvider.getDailyTaskGeneralByRoleId(owner.getJoinGameRoleId());
        if(dailyTaskGeneralBean!=null){
            dailyTaskGeneral = new DailyTaskGeneral(dailyTaskGeneralBean,owner);
        }
        List<TaskBean> taskBeanList = taskProvider.getDailyTaskBeanList(owner.getJoinGameRoleId());
        if (taskBeanList != null && taskBeanList.size() > 0) {
            for (TaskBean taskBean : taskBeanList) {
                Task task = new Task(taskBean,owner);
                tasks.put(taskBean.getTaskRefId(), task);
            }
        }
        // reset runs only when there is no stored summary or the task list is null; an empty but
        // non-null list with a summary does not trigger it.
        if(dailyTaskGeneralBean==null||taskBeanList==null){
            reset();
        }
        return ErrorCodeDefData.SUCCESS;
    }


    @Override
    public void save() {
        taskProvider.savePojos(tasks.values());
        dailyTaskProvider.savePojo(dailyTaskGeneral);
    }


    /**
     * 兑换任务积分
     */
    public int scoreExchange(int index) {
        // index is 1-based into the general definition's Score and DropID arrays. The score works
        // as a threshold and is not deducted; for example, with Score {30,60,100} and a score of
        // 70, indices 1 and 2 can each be exchanged once, but index 3 cannot.
        if(dailyTaskGeneral==null){
            return -1;
        }
        DailyTaskGeneralBean dailyTaskGeneralBean = dailyTaskGeneral.getBean();
        String hasExchangeIndex = dailyTaskGeneralBean.getHasExchangeIndex();
        // hasExchangeIndex is a comma-terminated list such as "1,3,"; split drops the trailing
        // empty piece and yields "1" and "3".
        hasExchangeIndex = hasExchangeIndex==null?"":hasExchangeIndex;
        // An empty string is skipped because splitting it yields one empty piece, which parseInt
        // would reject.
        if(!hasExchangeIndex.equals("")){
            String[] hasExchangeIndexArray = hasExchangeIndex.split(",");
            for (String hasExchange : hasExchangeIndexArray) {
                if(Integer.parseInt(hasExchange)==index){
                    IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.HAS_EXCHANGE, owner);
                    MessageHelper.sendMessage(owner.session, errorMessage);
                    return -1;
                }
            }
        }
        int refId = dailyTaskGeneralBean.getRefDailyTaskGeneralId();
        TaskAchieveGeneralDefData dailyTaskGenerateDefData = TaskAchieveGeneralDefDataManager.getInstance().getDefData(refId);
        int[] Score = dailyTaskGenerateDefData.Score;
        int[] DropID = dailyTaskGenerateDefData.DropID;
        // index must fit both arrays, so the Score and DropID lookups below stay in bounds.
        if(index<1||index>Score.length||index>DropID.length){
            return -1;
        }
        int targetScore = Score[index-1];
        int targetDropId = DropID[index-1];
        int curScore = dailyTaskGeneralBean.getScore();
        if(curScore<targetScore){
            IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.EXCHANGE_SCORE_LESS, owner);
            MessageHelper.sendMessage(owner.session, errorMessage);
            return -1;
        }
        // Appends the index with a trailing comma, for example "1," becomes "1,2,".
        dailyTaskGeneralBean.setHasExchangeIndex(hasExchangeIndex + index + ",");
        dailyTaskGeneralBean.setOperatorType(OperateType.UPDATE);
        // Builds the DropGroup for targetDropId under EPlayType.DailyTask; the object is not kept.
        new DropGroup(owner,targetDropId,true, EPlayType.DailyTask);
        sendDailyTaskGeneral();
        return ErrorCodeDefData.SUCCESS;
    }
    /**
     * 获取当前开启的模板的每日任务
     */
    private TaskAchieveGeneralDefData getDailyTaskGeneralDefData(){
        Set<Integer> hasOpenRefIds = owner.openControlModular.getHasOpenRefIds();
        List<TaskAchieveGeneralDefData> descDailyTaskGeneralDefDatas = TaskAchieveGeneralDefDataManager.getInstance().getDescDailyTaskGeneralDefDatas();
        // Returns the first entry of the list from getDescDailyTaskGeneralDefDatas whose
        // OpenControl is 0 or has been opened, so list order decides which definition wins.
        for (TaskAchieveGeneralDefData dailyTaskGeneralDefData:descDailyTaskGeneralDefDatas) {
            int openControl = dailyTaskGeneralDefData.OpenControl;
            //控制开启为0的也在这里
            if(openControl==0||hasOpenRefIds.contains(openControl)){
                return dailyTaskGeneralDefData;
            }
        }
        // With no qualifying definition, reset does nothing.
        return null;
    }

    /**
     * 重置每日任务
     */
    public void reset() {
        TaskAchieveGeneralDefData generalDefData = getDailyTaskGeneralDefData();
        if(generalDefData==null){
            return;
        }
        // An existing summary is reused but points at the currently chosen general definition, so
        // a definition opened since the last reset takes effect here.
        if(dailyTaskGeneral!=null){
            dailyTaskGeneral.getBean().setHasExchangeIndex("");
            dailyTaskGeneral.getBean().setScore(0);
            dailyTaskGeneral.getBean().setOperatorType(OperateType.UPDATE);
            dailyTaskGeneral.getBean().setRefDailyTaskGeneralId(generalDefData.ID);
        }else{
            DailyTaskGeneralBean dailyTaskGeneralBean = new DailyTaskGeneralBean();
            dailyTaskGeneralBean.setRoleId(owner.getJoinGameRoleId());
            dailyTaskGeneralBean.setRefDailyTaskGeneralId(generalDefData.ID);
            dailyTaskGeneralBean.setOperatorType(OperateType.ADD);
            dailyTaskGeneralBean.setHasExchangeIndex("");
            dailyTaskGeneral = new DailyTaskGeneral(dailyTaskGeneralBean,owner);
        }

        //清空之前会日任务数据
        for(Map.Entry<Integer,Task> entry : tasks.entrySet()){
            // Every existing task is reset, including those whose groups are not in the new round.
            entry.getValue().resetTask();
        }
        //重新开启一轮新的每日任务
        int[] groupConfig = generalDefData.GroupConfig;
        List<TaskAchieveDefData>  targetDailyTasks = TaskAchieveDefDataManager.getInstance().getGroupFirstTaskDefList(ETaskContentType.DailyTask,groupConfig);
        for(TaskAchieveDefData taskDefData:targetDailyTasks){
            int refId = taskDefData.ID;
            // Existing group-first tasks are set back to ING and marked for update; missing ones
            // are created with initTaskBean and keep their initial state.
            if(tasks.containsKey(refId)){
                Task dailyTask = tasks.get(refId);
                dailyTask.getBean().setState((byte) ETaskStateType.ING.ordinal());
                dailyTask.getBean().setOperatorType(OperateType.UPDATE);
            }else{
                TaskBean taskBean = taskDefData.TaskAchieveType.initTaskBean(refId,owner);
                tasks.put(refId,new Task(taskBean,owner));
            }
        }
        sendDailyTaskGeneral();
        sendAllTaskList();
    }

    /**
     * 发送每日任务信息
     */
    public void sendDailyTaskGeneral() {
        if(dailyTaskGeneral==null||!owner.openControlModular.isOpened(EOpenModularType.DailyTaskAchieve)){
            return;
        }
        S2C_Protocol.DailyTaskGeneral.Builder builder = S2C_Protocol.DailyTaskGeneral.newBuilder();
        DailyTaskGeneralBean dailyTaskGeneralBean = dailyTaskGeneral.getBean();
        String hasExChangeIndex = dailyTaskGeneralBean.getHasExchangeIndex();
        List<Integer> hasExchangeIndexList = new ArrayList<Integer>();
        // Same comma-list parsing as in scoreExchange; null and empty strings give an empty index
        // list.
        if(hasExChangeIndex!=null && !hasExChangeIndex.equals("")){
            String []array = hasExChangeIndex.split(",");
            for(String index : array){
                hasExchangeIndexList.add(Integer.parseInt(index));
            }
        }
        builder.addAllHasExchangeIndex(hasExchangeIndexList);
        builder.setRefDailyTaskGeneralId(dailyTaskGeneralBean.getRefDailyTaskGeneralId());
        builder.setScore(dailyTaskGeneralBean.getScore());
        TaskAchieveGeneralDefData dailyTaskGeneralDef =  TaskAchieveGeneralDefDataManager.getInstance().getDefData(dailyTaskGeneralBean.getRefDailyTaskGeneralId());
        // The maximum score is the last Score threshold, for example 100 for {30,60,100}.
        builder.setMaxScore(dailyTaskGeneralDef.Score[dailyTaskGeneralDef.Score.length-1]);
        // 构造返回消息
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_DAILY_TASK_GENERAL.getId(), builder.build(), owner);
        // 给客户端回发消息
        MessageHelper.sendMessage(owner.session, repMessage);

    }


    @Override
    public void sendUpdateTaskList(Collection<Integer> updateRefIdList) {
        if(owner.openControlModular.isOpened(EOpenModularType.DailyTaskAchieve)) {
            List<Integer> allShowRefIdList = new ArrayList<>();
            // Each ref id is looked up directly in tasks. Tasks without a definition or still
            // UNABLE are dropped before the base class sends the update.
            for (int refId : updateRefIdList) {
                TaskBean taskBean = tasks.get(refId).getBean();
                TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance().getDefData(taskBean.getTaskRefId());
                if (taskAchieveDefData == null) {
                    continue;
                }
                if (taskBean.getState() == ETaskStateType.UNABLE.ordinal()) {
                    continue;
                }
                allShowRefIdList.add(refId);
            }
            super.sendUpdateTaskList(allShowRefIdList);
        }
    }

    @Override
    public void sendAllTaskList() {
        if(owner.openControlModular.isOpened(EOpenModularType.DailyTaskAchieve)) {
            super.sendAllTaskList();
        }
    }


    @Override
    public int award(int taskRefId, int index) {
        if(!tasks.containsKey(taskRefId)){
            return ErrorCodeDefData.ACHEIVE_REF_DATA_ERROR;
        }
        //当前任务信息
        Task task = tasks.get(taskRefId);
        TaskBean taskBean = task.getBean();
        TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance().getDefData(taskBean.getTaskRefId());
        //领取成就
        int resultCode = super.award(taskRefId,index);
        // On a positive result the claimed task's Score is added to the summary; for example, a
        // score of 40 plus a task Score of 20 becomes 60, and the summary is then marked for
        // update and resent.
        if(resultCode>0){
            TaskAchieveDefData taskDefData = TaskAchieveDefDataManager.getInstance().getDefData(taskRefId);
            dailyTaskGeneral.getBean().setScore(dailyTaskGeneral.getBean().getScore()+taskDefData.Score);
            dailyTaskGeneral.getBean().setOperatorType(OperateType.UPDATE);
            sendDailyTaskGeneral();
        }
        return resultCode;
    }

}
