/*
 * Holds one player's achievement and daily task managers and wires them to game events. load
 * creates and loads both managers, and save, the listeners, onRoleJoinGame and award all use them
 * afterwards. Task update events advance both managers, reset events reset the daily tasks, and
 * open events reinitialize achievements and, when daily tasks are newly opened, send their lists.
 * award routes a claim to the manager matching the definition's content type.
 */
package com.taldatec.logicserver.modular.task;

import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.ETaskContentType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.taskachievedef.TaskAchieveDefData;
import com.taldatec.data.taskachievedef.TaskAchieveDefDataManager;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.OpenModularEvent;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.modular.card.CardModular;
import com.taldatec.logicserver.modular.chapter.ChapterModular;
import com.taldatec.logicserver.modular.destiny.DestinyModular;
import com.taldatec.logicserver.modular.opencontrol.OpenControlModular;
import com.taldatec.logicserver.modular.outfit.OutfitModular;
import com.taldatec.logicserver.modular.rank.RankModular;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.logicserver.modular.roleexorcism.RoleExorcismModular;
import com.taldatec.logicserver.modular.task.achieve.AchieveTaskManager;
import com.taldatec.logicserver.modular.task.dailytask.DailyTaskManager;
import com.taldatec.logicserver.modular.tower.TowerModular;
import com.taldatec.logicserver.modular.wakeup.WakeUpModular;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.Depend;
import com.taldatec.net.modular.TransientModular;

import java.util.List;

@Depend({
        RoleModular.class, CardModular.class,
        RoleExorcismModular.class, OpenControlModular.class,
        ChapterModular.class, OutfitModular.class, RankModular.class,
        DestinyModular.class, WakeUpModular.class, TowerModular.class
})
public class TaskModular extends TransientModular implements ITaskModular {
    private AchieveTaskManager achieveTaskManager;
    private DailyTaskManager dailyTaskManager;

    @Override
    public int load() {
        // Both managers use EActivityType.None, so their messages come from Task.getTaskMsg()
        // without activity data.
        achieveTaskManager = new AchieveTaskManager(player, ETaskContentType.Achieve, EActivityType.None);
        dailyTaskManager = new DailyTaskManager(player, ETaskContentType.DailyTask, EActivityType.None);
        achieveTaskManager.load();
        dailyTaskManager.load();
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void save() {
        // Skips saving until load has created both managers.
        if (achieveTaskManager != null && dailyTaskManager != null) {
            achieveTaskManager.save();
            dailyTaskManager.save();
        }
    }

	@Override
    public void registerListener() {
        // Listeners read the manager fields when they fire, so they rely on load having assigned
        // them.
        eventRegister.registListener(new EventListener(LogicEventType.TASK_UPDATE) {
			@Override
            public void onEvent(Event event) {
                UpdateTaskEvent updateAchieveTaskEvent = (UpdateTaskEvent) event;
                ETaskAchieveType taskAchieveType = updateAchieveTaskEvent.getTaskAchieveType();
                int step = updateAchieveTaskEvent.getCurTime();
                int[] parameterY = updateAchieveTaskEvent.getCurParameterY();
                // The same event goes to both managers, and each updates only tasks whose
                // definition has this achieve type.
                achieveTaskManager.progress(taskAchieveType, step, parameterY);
                dailyTaskManager.progress(taskAchieveType, step, parameterY);
            }
        });

        eventRegister.registListener(new EventListener(LogicEventType.RESET) {
			@Override
            public void onEvent(Event event) {
				ResetEvent resetEvent = (ResetEvent) event;
				// Only daily tasks are reset; achievements keep their state.
				dailyTaskManager.reset();
            }
        });

        eventRegister.registListener(new EventListener(LogicEventType.OPEN_CONTROL) {
			@Override
            public void onEvent(Event event) {
                OpenModularEvent openModularEvent = (OpenModularEvent) event;
                List<EOpenModularType> newOpens = openModularEvent.getNewOpenModularType();
                // Runs on every open event, while the daily lists are sent only when
                // DailyTaskAchieve is among the newly opened modules.
                achieveTaskManager.openControlInitialize();
                if (newOpens.contains(EOpenModularType.DailyTaskAchieve)) {
                    dailyTaskManager.sendDailyTaskGeneral();
                    dailyTaskManager.sendAllTaskList();
                }
            }
        });
    }

    @Override
    public void onRoleJoinGame() {
        // Sends every task both managers hold, then the daily summary, when the player joins.
        achieveTaskManager.sendAllTaskList();
        dailyTaskManager.sendAllTaskList();
        dailyTaskManager.sendDailyTaskGeneral();
    }

    /**
     * 领取奖励
     * @param refId 在配置表中的id.
     */
    public int award(int refId, int index) {
        // An unknown refId fails here before either manager is touched.
        TaskAchieveDefData tadd = TaskAchieveDefDataManager.getInstance().getDefData(refId);
        if (tadd == null) {
            return ErrorCodeDefData.REWARD_ACHEIVE_FAIL;
        }
        ETaskContentType type = ETaskContentType.valueOf(tadd.ContentType);
        assert type != null;
        switch (type) {
            case DailyTask:
                return dailyTaskManager.award(refId, index);
            case Achieve:
                return achieveTaskManager.award(refId, index);
            // Content types other than DailyTask and Achieve return SUCCESS without calling either
            // manager.
            default:
                return ErrorCodeDefData.SUCCESS;
        }
    }

    @Override
    public AchieveTaskManager getAchieveTaskManager() {
        return achieveTaskManager;
    }

    @Override
    public DailyTaskManager getDailyTaskManager() {
        return dailyTaskManager;
    }
}
