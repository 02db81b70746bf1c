/*
 * Gives callers access to the player's achievement task manager and daily task manager.
 */
package com.taldatec.logicserver.modular.task;

import com.taldatec.logicserver.modular.task.achieve.AchieveTaskManager;
import com.taldatec.logicserver.modular.task.dailytask.DailyTaskManager;

public interface ITaskModular {
	AchieveTaskManager getAchieveTaskManager();
	DailyTaskManager getDailyTaskManager();
}
