/*
 * Lets callers claim seven-day task awards, reload after GM time changes and reach the task
 * manager.
 */
package com.taldatec.logicserver.modular.activity7day;

import com.taldatec.logicserver.modular.task.TaskManager;

public interface IActivity7DayModular {

	public int awardTask(int taskRefId, int index);
	
	public void gmTime();

	public TaskManager getTaskManager();
}
