/*
 * Integer event-type codes for the logic server, declared as interface constants so any class can
 * read them. The interface is annotated with the interval 1000 to Integer.MAX_VALUE, and every
 * code declared here falls inside it.
 */
package com.taldatec.logicserver.event;

import com.taldatec.net.event.EventTypeInterval;

@EventTypeInterval({1000, Integer.MAX_VALUE})
public interface LogicEventType {
	public static final int LEVEL_UP = 1000;
	public static final int CHALLENGE_CHAPTER = 1001;
	public static final int CHALLENGE_COMMON_CHAPTER = 1002;
	public static final int CHALLENGE_ELITE_CHAPTER = 1003;
	public static final int STRENGTHEN_OUTFIT = 1004;
	public static final int OPEN_CONTROL = 1005;
	public static final int TASK_UPDATE = 1006;
	public static final int RESET = 1007;
	public static final int ADD_CARD = 1009;
	public static final int DELETE_CARD = 1010;
	public static final int PVP_FINISH = 1011;
	public static final int ACCESSORYPIECE_CHANGE = 1012;
	public static final int FIGHT_NUM_CHANGE = 1013;
	public static final int VIP_LEVEL_CHANGE = 1014;
}
