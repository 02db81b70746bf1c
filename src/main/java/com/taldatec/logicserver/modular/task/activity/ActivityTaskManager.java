/*
 * Holds the tasks of one activity type and one tab for a player. load asks the activity type's XML
 * manager for the task content entries of this owner and tabId. For each entry it reuses the
 * stored bean found by role, activity GUID and activity type, or else builds a fresh bean from the
 * achievement definition, and puts it in tasks by task ref id. award defers to the base class and,
 * for SignIn activities, writes a sign-in log row after a successful claim. setTabId has to be
 * called before load, since load reads tabId.
 */
package com.taldatec.logicserver.modular.task.activity;

import com.taldatec.dao.sql.log.activitysignin.ActivitySigninBean;
import com.taldatec.dao.sql.log.activitysignin.ActivitySigninProvider;
import com.taldatec.dao.sql.logic.activitytask.ActivityTaskProvider;
import com.taldatec.dao.sql.logic.task.TaskBean;
import com.taldatec.data.activityxmldef.BaseTaskDataContentDef;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.ETaskContentType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.taskachievedef.TaskAchieveDefData;
import com.taldatec.data.taskachievedef.TaskAchieveDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.task.Task;
import com.taldatec.logicserver.modular.task.TaskManager;

import java.util.List;

/**
 * 活动任务
 */
public class ActivityTaskManager extends TaskManager {
    private ActivityTaskProvider activityTaskProvider = ActivityTaskProvider.getInstance();
    /**
     * Tab passed to the XML manager; it is 0 until setTabId is called.
     */
    private int tabId;

    public ActivityTaskManager(GamePlayer owner, ETaskContentType taskContentType, EActivityType activityType) {
        super(owner, taskContentType, activityType);
    }

    @Override
    public int load() {
        // Any failure is logged and load still returns SUCCESS, so tasks keeps whatever entries
        // were added before the failure.
        try{
            //获取配置表里面每个表情对应的任务信息
            @SuppressWarnings("unchecked")
            List<BaseTaskDataContentDef> baseTaskDataContentDefList =
                    (List<BaseTaskDataContentDef>) activityType.getXmlManager().getDataContentList(owner, tabId);
            for (BaseTaskDataContentDef baseDataContentDef : baseTaskDataContentDefList) {
                int taskRefId = baseDataContentDef.getTaskRefId();
                int activityId = baseDataContentDef.getGuId();
                // Ref ids already in tasks are skipped, so existing in-memory beans are not
                // replaced, and a second content entry with the same task ref id is ignored.
                if (tasks.containsKey(baseDataContentDef.getTaskRefId())) {
                    continue;
                }
                // 从数据库里查询这个任务存不存在
                TaskBean taskBean = ActivityTaskProvider.getInstance().getActivityTaskBean(owner.joinGameRoleId, activityId, activityType.getValue());
                //从内存数据里拿这个信息
                if(taskBean==null){
                    TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance().getDefData(taskRefId);
                    // With no stored bean and no definition, the content entry yields no task.
                    if (taskAchieveDefData != null) {
                        taskBean = taskAchieveDefData.TaskAchieveType.initTaskBean(taskRefId, owner);
                        // The new bean is tagged with the activity GUID and type, so the
                        // stored-bean lookup above finds it once it has been saved.
                        taskBean.setActivityId(baseDataContentDef.getGuId());
                        taskBean.setActivityType(activityType.getValue());
                    }
                }

                // 初始化这个任务
                if(taskBean!=null){
                    Task task = new Task(taskBean,owner);
                    tasks.put(taskRefId, task);
                }
            }
        }catch (Exception e){
            logger.error(activityType + "活动" + tabId + "任务数据出错", e);
        }
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public int award(int taskRefId, int index) {
        int result =  super.award(taskRefId,index);
        // The log row is written only when the base award returns a positive result.
        if(result>0){  //领取奖励成功，记录日志数据
            Task task = tasks.get(taskRefId);
            TaskBean taskBean = task.getBean();
            TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance().getDefData(taskBean.getTaskRefId());
            try {
                switch (activityType){
                    case SignIn:
                        ActivitySigninBean activitySigninBean = new ActivitySigninBean();
                        activitySigninBean.setRoleId(owner.joinGameRoleId);
                        // The awards string comes from the task's drop group at the claimed index.
                        activitySigninBean.setAwards(task.getDropGroup().getAwardStr(index));
                        // For SignInDay tasks the bean's progress is logged as the sign-in day;
                        // any other task type logs -1.
                        if(taskAchieveDefData.TaskAchieveType== ETaskAchieveType.SignInDay){
                            activitySigninBean.setSignDay(taskBean.getProgress());
                        }else{
                            activitySigninBean.setSignDay(-1);
                        }
                        ActivitySigninProvider.getInstance().addActivitySigninBean(activitySigninBean);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                logger.error("记录活动任务日志错误",e);
            }
        }
        return result;
    }

    @Override
    public void save() {
        // Saves the base class's delTasks beans first, then the live tasks.
        activityTaskProvider.savePojos(delTasks.values());
        activityTaskProvider.savePojos(tasks.values());
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }
}
