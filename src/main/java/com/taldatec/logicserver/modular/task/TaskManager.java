/*
 * Base for a player's task lists, holding tasks keyed by the task's refId and turning game events
 * into progress, rewards and client updates. progress and award change rows, then call
 * sendUpdateTaskList, which builds one TaskList message from the changed refIds and sends it to
 * the owner's session. Deleted tasks move to delTasks with a DELETE flag, and subclasses supply
 * load and may override save.
 */
package com.taldatec.logicserver.modular.task;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.task.TaskBean;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.ETaskContentType;
import com.taldatec.data.enumflag.ETaskStateType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.taskachievedef.TaskAchieveDefData;
import com.taldatec.data.taskachievedef.TaskAchieveDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class TaskManager {
    public static final Logger logger = LoggerFactory.getLogger(TaskManager.class);
    /**
     * Both maps are ConcurrentHashMaps, so deleteAllTask can remove entries while iterating the
     * key set without a ConcurrentModificationException.
     */
    public Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    /**
     * Receives each task that deleteTask removes, with its bean flagged DELETE.
     */
    public Map<Integer, Task> delTasks = new ConcurrentHashMap<>();
    public ETaskContentType taskContentType;
    /**
     * When None, messages come from Task.getTaskMsg(); any other value uses that activity's own
     * configuration.
     */
    public EActivityType activityType;
    public GamePlayer owner;
    public TaskManager(GamePlayer p, ETaskContentType type, EActivityType aType) {
        owner = p;
        taskContentType = type;
        activityType = aType;
    }

    abstract public int load();
    public void save() {};

    /**
     * Returns false and changes nothing when no task has this id.
     */
    public boolean deleteTask(int taskId) {
        if (tasks.containsKey(taskId)) {
            Task task = tasks.get(taskId);
            task.getBean().setOperatorType(OperateType.DELETE);
            tasks.remove(taskId);
            delTasks.put(taskId, task);
            return true;
        }
        return false;
    }

    public void deleteAllTask() {
        for (int refId : tasks.keySet()) {
            deleteTask(refId);
        }
    }

    public List<Integer> progress(ETaskAchieveType taskAchieveType, int step, int[] parameterY) {
        List<Integer> updateRefIdList = new ArrayList<>();
        for (Map.Entry<Integer, Task> entry : tasks.entrySet()) {
            Task task = entry.getValue();
            TaskBean tb = task.getBean();
            TaskAchieveDefData tad = TaskAchieveDefDataManager.getInstance().getDefData(tb.getTaskRefId());
            // Tasks with no definition are logged and skipped, and an exception from one task is
            // logged while the loop goes on to the next.
            try {
                if (tad == null) {
                    logger.error("找不到任务数据refId:" + tb.getTaskRefId());
                    continue;
                }
                // Only tasks whose definition matches the event's achieve type are updated.
                if (taskAchieveType !=  tad.TaskAchieveType) {
                    continue;
                }
                // updateTaskBean returns the refId to resend, or -1 when nothing should be sent.
                int refUpdateId = tad.TaskAchieveType.updateTaskBean(taskAchieveType, tb, owner, step, parameterY);
                if (refUpdateId != -1) {
                    updateRefIdList.add(refUpdateId);
                }
            } catch (Exception e) {
                logger.error("任务触发出现异常： refId:" + tb.getTaskRefId() + "  " + tad, e);
            }
        }
        // No message is sent when no task changed.
        if (updateRefIdList.size() > 0) {
            sendUpdateTaskList(updateRefIdList);
        }
        return updateRefIdList;
    }

    public int award(int taskId, int index) {
        // Checks run in order, unknown task and then state not FINISH, and neither failure changes
        // the task.
        if (!tasks.containsKey(taskId)) {
            return ErrorCodeDefData.ACHEIVE_REF_DATA_ERROR;
        }
        List<Integer> updateRefIdList = new ArrayList<>();
        Task task = tasks.get(taskId);
        TaskBean tb = task.getBean();
        if (tb.getState() != ETaskStateType.FINISH.ordinal()) {
            return ErrorCodeDefData.REWARD_DAILY_TASK_FAIL;
        }
        // The state becomes AWARD before the reward is paid, so a repeated call fails the FINISH
        // check.
        tb.setState((byte)ETaskStateType.AWARD.ordinal());
        tb.setOperatorType(OperateType.UPDATE);
        updateRefIdList.add(tb.getTaskRefId());

        task.getReward(index);
        // taskId is added only if it differs from the bean's refId, so the list holds no id twice.
        if (!updateRefIdList.contains(taskId)) {
            updateRefIdList.add(taskId);
        }

        sendUpdateTaskList(updateRefIdList);
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * Every task becomes FINISH with progress Integer.MAX_VALUE, which getTaskMsg clamps to the
     * maximum, and the whole list is resent.
     */
    public void gmPassTask() {
        for (Task task : tasks.values()) {
            TaskBean tb = task.getBean();
            tb.setState((byte)ETaskStateType.FINISH.ordinal());
            tb.setProgress(Integer.MAX_VALUE);
            tb.setOperatorType(OperateType.UPDATE);
        }
        sendAllTaskList();
    }

    public void sendAllTaskList() {
        sendUpdateTaskList(tasks.keySet());
    }

    public void sendUpdateTaskList(Collection<Integer> updateRefIdList) {
        S2C_Protocol.TaskList.Builder taskList = S2C_Protocol.TaskList.newBuilder();
        for (int refDailyTaskId : updateRefIdList) {
            // Ids with no task are skipped, as are tasks whose message is null, such as UNABLE
            // ones.
            Task task = tasks.get(refDailyTaskId);
            if (task != null) {
                S2C_Protocol.Task.Builder tm;
                if (activityType == EActivityType.None) {
                    tm = task.getTaskMsg();
                } else {
                    tm = task.getTaskMsg(activityType);
                }
                if (tm != null) {
                    taskList.addTaskList(tm);
                }
            }
        }
        // The content type is set only on a non-empty list, and an empty one is never sent.
        if (taskList.getTaskListCount() > 0) {
            taskList.setTaskContentType(taskContentType.getValue());
            IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_TASK_LIST.getId(),
                    taskList.build(), owner);
            MessageHelper.sendMessage(owner.session, repMessage);
        }
    }


}
