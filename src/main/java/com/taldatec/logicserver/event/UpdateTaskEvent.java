package com.taldatec.logicserver.event;

import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.net.event.Event;

/**
 * Task progress: the achieve type, the step (count or value) and the conditions it was reached
 * under (empty when none).
 */
public class UpdateTaskEvent extends Event {
	private ETaskAchieveType taskAchieveType;
	private int curTime;
	private int[] curParameterY;

	public UpdateTaskEvent(int type, ETaskAchieveType taskAchieveType, int curTime) {
		this(type, taskAchieveType, curTime, new int[0]);
	}

	public UpdateTaskEvent(int type, ETaskAchieveType taskAchieveType, int curTime, int[] curParameterY) {
		super(type);
		this.taskAchieveType = taskAchieveType;
		this.curTime = curTime;
		this.curParameterY = curParameterY;
	}

	public ETaskAchieveType getTaskAchieveType() {
		return taskAchieveType;
	}

	public int getCurTime() {
		return curTime;
	}

	public int[] getCurParameterY() {
		return curParameterY;
	}
}
