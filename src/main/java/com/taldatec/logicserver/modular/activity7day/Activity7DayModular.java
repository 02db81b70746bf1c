/*
 * Runs the newbie seven-day activity for one player. load turns the role's creation time into
 * eleven daily time points, then an anonymous TaskManager fills in the tasks for every day reached
 * so far, taken from stored rows or created from the day's definitions. Daily resets unlock the
 * current day's tasks, task-update events advance progress, and sendActivity7Info reports the
 * current day and the time left. Gift purchases charge up to two currencies, lower a per-day
 * remaining count, grant a drop and report what is left. load must run first, because reset, award
 * and the send methods read aliveDayPoint and taskManager.
 */
package com.taldatec.logicserver.modular.activity7day;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.activity7task.Activity7TaskProvider;
import com.taldatec.dao.sql.logic.task.TaskBean;
import com.taldatec.data.activityday7def.ActivityDay7DefData;
import com.taldatec.data.activityday7def.ActivityDay7DefDataManager;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.ETaskContentType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.taskachievedef.TaskAchieveDefData;
import com.taldatec.data.taskachievedef.TaskAchieveDefDataManager;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.info.change.ChangeUtil;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.logicserver.modular.task.Task;
import com.taldatec.logicserver.modular.task.TaskManager;
import com.taldatec.logicserver.modular.task.TaskModular;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.Depend;
import com.taldatec.net.modular.TransientModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.logic.MathTool;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新手7天活动
 */
@Depend(TaskModular.class)
public class Activity7DayModular extends TransientModular implements IActivity7DayModular {
    /**
     * Created anew by each load call; holds the Day7 tasks keyed by task ref id.
     */
    private TaskManager taskManager;

    /**
     * Eleven ascending millisecond timestamps: index i is the start of activity day i+1, index 7
     * ends the seven task days and index 10 ends the three extra claiming days.
     */
    private List<Long> aliveDayPoint = new ArrayList<Long>();

    private Activity7TaskProvider activity7TaskProvider = Activity7TaskProvider.getInstance();

    /**
     * Highest day whose tasks are already loaded, capped at 7; reset compares against it so that
     * each day's tasks are added only once.
     */
    private int curMaxDay;

    /**
     * Static, so every instance of this class in the JVM shares these remaining counts; a day
     * missing from the map means BuyMaxTime purchases are still left.
     */
    private static Map<Integer, Integer> goodBuyCount = new HashMap<Integer, Integer>();// 礼包剩余购买量(index:天数)

    /**
     * Only the hour and minute are replaced, so the points keep the creation time's date, seconds
     * and milliseconds; a role created before HOUR_LIMIT:MINUTE_LIMIT gets its first point one day
     * earlier.
     */
    private void initDayPoint() {
        aliveDayPoint.clear();
        Calendar CalendarBeg = Calendar.getInstance();
        CalendarBeg.setTime(player.roleModular.getRole().getBean().getCreateTime());
        CalendarBeg.set(Calendar.HOUR_OF_DAY, ConstantDefData.HOUR_LIMIT);
        CalendarBeg.set(Calendar.MINUTE, ConstantDefData.MINUTE_LIMIT);
        long beginTimePoint = CalendarBeg.getTime().getTime();
        // A role created before the day's reset hour belongs to the game day begun the day before.
        if (beginTimePoint > player.roleModular.getRole().getBean().getCreateTime().getTime()) {
            beginTimePoint -= 86400000L;
        }
        // Eleven points bound ten days, days 1 to 7 for doing tasks and days 8 to 10 for claiming.
        for (int i = 0; i < 11; i++) {
            aliveDayPoint.add(beginTimePoint + i * 86400000L);
        }
    }

    @Override
    public int load() {
        initDayPoint();
        taskManager = new TaskManager(player, ETaskContentType.Day7, EActivityType.None) {
            @Override
            public int load() {
                // 判断当前的天数
                long curTime = System.currentTimeMillis();
                // The current day number is the position of now within aliveDayPoint, plus one,
                // plus the days already skipped through GmPassDay.
                int day = MathTool.getAscLocal(aliveDayPoint, curTime) + 1
                        + Activity7DayModular.this.player.roleSurplusModular.getUsedTimes(RoleSurplusType.GmPassDay);
                // 只有7天的任务成就，后续3天领取未完成的任务
                int taskAliveDay = day > 7 ? 7 : day;
                // Each unlocked day takes its stored task rows if any exist; otherwise initDayTask
                // builds fresh tasks from the definitions and puts them straight into tasks.
                for (int i = 1; i <= taskAliveDay; i++) {
                    List<TaskBean> activityTaskBeanList = activity7TaskProvider
                            .getActivity7TaskBeanListByDay(Activity7DayModular.this.player.joinGameRoleId, i);
                    if (activityTaskBeanList != null && activityTaskBeanList.size() > 0) {
                        for (TaskBean activity7TaskBean : activityTaskBeanList) {
                            Task task = new Task(activity7TaskBean, owner);
                            tasks.put(activity7TaskBean.getTaskRefId(), task);
                        }
                    } else {
                        initDayTask(i);
                    }
                }
                // Records how far loading reached, so a later daily reset only adds days beyond
                // this one.
                curMaxDay = taskAliveDay;
                return ErrorCodeDefData.SUCCESS;
            }

            @Override
            public void save() {
                // Writes every task, from all unlocked days, through the seven-day provider.
                activity7TaskProvider.savePojos(tasks.values());
            }

            @Override
            public int award(int taskRefId, int index) {
                // 判断任务是否存在
                if (!tasks.containsKey(taskRefId)) {
                    // An id that is not among the loaded tasks is rejected here before the base
                    // award logic runs.
                    return ErrorCodeDefData.ACHEIVE_REF_DATA_ERROR;
                }

                Task task = tasks.get(taskRefId);
                TaskBean taskBean = task.getBean();
                TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance()
                        .getDefData(taskBean.getTaskRefId());
                return super.award(taskRefId, index);
            }
        };
        // Must come after the assignment above, because the overridden load calls initDayTask,
        // which reaches the tasks through this field.
        taskManager.load();
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * 对于任务的每日开放任务做处理
     * @return 新增任务ID列表
     */
    private List<Integer> initDayTask(int taskDay) {
        // Returns an empty list when the day has no task ids defined; ids whose definition or
        // achieve type is missing are skipped and left out of the result.
        List<Integer> updateList = new ArrayList<Integer>();
        List<Integer> taskRefIds = ActivityDay7DefDataManager.getInstance().getDayTaskIdListMap().get(taskDay);
        if (taskRefIds == null || taskRefIds.size() == 0) {
            return updateList;
        }
        for (int refId : taskRefIds) {
            TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance().getDefData(refId);
            // 加载定义数据出错
            if (taskAchieveDefData == null || taskAchieveDefData.TaskAchieveType == null) {
                continue;
            }
            // The achieve type builds the initial bean; setTaskDay then records which activity day
            // the task belongs to.
            TaskBean activity7TaskBean = taskAchieveDefData.TaskAchieveType.initTaskBean(refId, player);
            activity7TaskBean.setTaskDay(taskDay);
            // A task already held under the same ref id is replaced.
            taskManager.tasks.put(refId, new Task(activity7TaskBean, player));
            updateList.add(refId);
        }
        return updateList;
    }

    @Override
    public int awardTask(int taskRefId, int index) {
        // Goes through the overridden award, so unknown ids get ACHEIVE_REF_DATA_ERROR.
        return taskManager.award(taskRefId, index);
    }

    @Override
    public void reset(EResetType resetType) {
        // Only the Daily reset changes anything; all other reset types are ignored.
        switch (resetType) {
            case Daily:
                long curTime = System.currentTimeMillis();
                int day = MathTool.getAscLocal(aliveDayPoint, curTime) + 1
                        + player.roleSurplusModular.getUsedTimes(RoleSurplusType.GmPassDay);

                List<Integer> updateList = new ArrayList<Integer>();
                // Example: with curMaxDay 3 and now on day 4, day 4's tasks are added and
                // curMaxDay becomes 4; only the current day is added here, while load fills in
                // every day up to the current one.
                if (day <= 7 && day > curMaxDay) {
                    curMaxDay = day;
                    List<TaskBean> taskBeanList = activity7TaskProvider.getActivity7TaskBeanListByDay(
                            player.joinGameRoleId, day);
                    if (taskBeanList != null && taskBeanList.size() > 0) {
                        for (TaskBean taskBean : taskBeanList) {
                            Task task = new Task(taskBean, player);
                            taskManager.tasks.put(taskBean.getTaskRefId(), task);
                            updateList.add(taskBean.getTaskRefId());
                        }
                    } else {
                        // initDayTask has already put the new tasks into the manager; its returned
                        // ids are only used for the update message.
                        updateList = initDayTask(day);
                    }
                }
                // The client is told only about newly added ids, but the activity info is resent
                // on every daily reset.
                if (updateList.size() > 0) {
                    taskManager.sendUpdateTaskList(updateList);
                }
                sendActivity7Info();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRoleJoinGame() {
        // On joining, the client gets the full task list together with the day and timer info.
        taskManager.sendAllTaskList();
        sendActivity7Info();
    }

    @Override
    public void gmTime() {
        // Rebuilds the day points and replaces taskManager with a freshly loaded one, so the day
        // shift from GmPassDay takes effect, then resends everything.
        load();
        taskManager.sendAllTaskList();
        sendActivity7Info();
    }

    @Override
    public void save() {
        taskManager.save();
    }

    @Override
    public void registerListener() {
        // 任务进度广播事件
        eventRegister.registListener(new EventListener(LogicEventType.TASK_UPDATE) {
            @Override
            public void onEvent(Event event) {
                UpdateTaskEvent updateAchieveTaskEvent = (UpdateTaskEvent) event;
                ETaskAchieveType taskAchieveType = updateAchieveTaskEvent.getTaskAchieveType();
                int step = updateAchieveTaskEvent.getCurTime();
                int[] parameterY = updateAchieveTaskEvent.getCurParameterY();
                taskManager.progress(taskAchieveType, step, parameterY);
            }
        });

        // 重置事件
        eventRegister.registListener(new EventListener(LogicEventType.RESET) {
            @Override
            public void onEvent(Event event) {
                ResetEvent resetEvent = (ResetEvent) event;
                Activity7DayModular.this.reset(resetEvent.getResetType());
            }
        });
    }

    public void sendActivity7Info() {
        S2C_Protocol.Activity7Info.Builder builder = S2C_Protocol.Activity7Info.newBuilder();
        long curTime = System.currentTimeMillis();
        // Now is shifted forward by GmPassDay days in the remaining-time sums below, matching the
        // day offset here.
        int day = MathTool.getAscLocal(aliveDayPoint, curTime) + 1
                + player.roleSurplusModular.getUsedTimes(RoleSurplusType.GmPassDay);

        if (day >= 1 && day <= 7) {
            builder.setDay(day);
            // Example: 2.5 days after the first point with no GM days, day is 3, the finish time
            // left is 4.5 days (388,800,000 ms) and the award time left is 7.5 days; at most ten
            // days of milliseconds fits in an int.
            builder.setFinishTimeLeft((int) (aliveDayPoint.get(7) - (curTime + player.roleSurplusModular
                    .getUsedTimes(RoleSurplusType.GmPassDay) * 86400000L)));
            builder.setAwardTimeLeft((int) (aliveDayPoint.get(10) - (curTime + player.roleSurplusModular
                    .getUsedTimes(RoleSurplusType.GmPassDay) * 86400000L)));
        } else if (day > 7 && day <= 10) {
            builder.setDay(day);
            // On days 8 to 10 tasks can no longer be finished, so -1 marks the finish timer while
            // the claim timer keeps running.
            builder.setFinishTimeLeft(-1);
            builder.setAwardTimeLeft((int) (aliveDayPoint.get(10) - (curTime + player.roleSurplusModular
                    .getUsedTimes(RoleSurplusType.GmPassDay) * 86400000L)));
        } else {
            // Before day 1 or after day 10 the activity is closed and every field is -1.
            builder.setDay(-1);
            builder.setFinishTimeLeft(-1);
            builder.setAwardTimeLeft(-1);
        }

        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ACTIVITY7_INFO.getId(),
                builder.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

    public int buyGood(int day) {
        ActivityDay7DefData activityDay7DefData = ActivityDay7DefDataManager.getInstance().getDefData(day);
        if (activityDay7DefData == null) {
            // Returns -1 both for an undefined day and when no purchases are left, instead of an
            // ErrorCodeDefData code.
            return -1;
        }

        int max = activityDay7DefData.BuyMaxTime;
        // Example: with BuyMaxTime 3 and no entry yet, leftTime is 3, and 2 is stored after this
        // purchase.
        int leftTime = goodBuyCount.containsKey(day) ? goodBuyCount.get(day) : max;
        if (leftTime <= 0) {
            return -1;
        }

        List<ChangeInfo> changeInfoList = new ArrayList<ChangeInfo>();
        // Each price is added as a negative change only when it is positive and has a currency
        // type, so a free gift skips payment entirely.
        if (activityDay7DefData.Price1 > 0 && activityDay7DefData.MoneyType1 != null) {
            changeInfoList.add(new ChangeInfo(activityDay7DefData.MoneyType1, activityDay7DefData.MoneyID1,
                    -activityDay7DefData.Price1));
        }
        if (activityDay7DefData.Price2 > 0 && activityDay7DefData.MoneyType2 != null) {
            changeInfoList.add(new ChangeInfo(activityDay7DefData.MoneyType2, activityDay7DefData.MoneyID2,
                    -activityDay7DefData.Price2));
        }
        if (changeInfoList.size() > 0) {
            // A negative result means payment failed; the count is then not decreased and no drop
            // is granted.
            int check = ChangeUtil.addProcess(player, EPlayType.Activity7, changeInfoList);
            // 判断结果
            if (check < 0) {
                return ErrorCodeDefData.ACTIVITY_BUY_FINANCE_LESS;
            }
        }

        // 减少1礼包购买量
        leftTime--;
        // Clamps at zero so the stored count never goes negative.
        leftTime = leftTime < 0 ? 0 : leftTime;
        goodBuyCount.put(day, leftTime);

        // 生成掉落
        new DropGroup(player, activityDay7DefData.ShopDropId, true, EPlayType.Activity7);

        // 发送剩余购买量
        sendBuyGoodLeft(day);
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * Sends nothing when the day has no definition; otherwise the same BuyMaxTime default as
     * buyGood applies.
     */
    public void sendBuyGoodLeft(int day) {
        ActivityDay7DefData activityDay7DefData = ActivityDay7DefDataManager.getInstance().getDefData(day);
        if (activityDay7DefData == null) {
            return;
        }

        int max = activityDay7DefData.BuyMaxTime;
        int leftTime = goodBuyCount.containsKey(day) ? goodBuyCount.get(day) : max;
        S2C_Protocol.Activity7GoodLeft.Builder builder = S2C_Protocol.Activity7GoodLeft.newBuilder();
        builder.setGoodLeftCount(leftTime);
        IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ACTIVITY7_GOOD_LEFT.getId(),
                builder.build(), player);
        MessageHelper.sendMessage(player.session, message);
    }

    @Override
    public TaskManager getTaskManager() {
        return taskManager;
    }
}
