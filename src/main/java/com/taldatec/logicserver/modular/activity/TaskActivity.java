/*
 * Ties an activity tab to a task manager held in a public field that each method uses; every
 * method does nothing, or returns null, while that field is null. load invalidates the tasks when
 * the activity is no longer alive or a newer round is configured, and save and invalid pass
 * straight to the manager. reset and tick do nothing.
 */
package com.taldatec.logicserver.modular.activity;

import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.ETaskContentType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.task.Task;
import com.taldatec.logicserver.modular.task.activity.ActivityTaskManager;
import com.taldatec.protocol.S2C_Protocol;

public class TaskActivity extends ActivityTab {

    public ActivityTaskManager taskManager;

    public TaskActivity(GamePlayer owner,int activityParam,
                        EActivityType activityType,int tabId) {
        super(owner,activityParam,activityType,tabId);
    }

    /**
     * When the activity is no longer alive, the tasks are deleted and not loaded. When a newer
     * round is configured, they are deleted, the new param is adopted, and loading continues.
     */
    @Override
    public void load() {
        BaseActivityDef baseActivityDef = activityType.getAliveActivtyDef();
        if(baseActivityDef == null) {
            //当前活动已经不在开放时间内
            invalid();
            return;
        }
        if(baseActivityDef.getActivityParam() > activityParam) {
            //以当前的存档活动为准
            invalid();
            activityParam = baseActivityDef.getActivityParam();
        }
        if(taskManager != null) {
            taskManager.load();
        }
    }

    @Override
    public void save() {
        if(taskManager != null) {
            taskManager.save();
        }
    }

    @Override
    public void invalid() {
        if(taskManager != null) {
            taskManager.deleteAllTask();
        }
    }

    @Override
    public void reset() {

    }

    /**
     * Lists tasks in the manager's map iteration order, tagged with the Activity content type.
     */
    @Override
    public S2C_Protocol.Tab getTabMsg() {
        if(taskManager == null) {
            return null;
        }
        S2C_Protocol.Tab.Builder builder = S2C_Protocol.Tab.newBuilder();
        builder.setTabId(tabId);
        S2C_Protocol.TaskList.Builder taskList = S2C_Protocol.TaskList.newBuilder();
        taskList.setTaskContentType(ETaskContentType.Activity.getValue());
        for(Task task : taskManager.tasks.values()) {
            taskList.addTaskList(task.getTaskMsg(activityType));
        }
        builder.setTaskList(taskList);
        return builder.build();
    }

    @Override
    public void tick() {

    }
}
