/*
 * Log template row whose place template id and event type select it; random lookups return its ID.
 */
package com.taldatec.data.fairypalace;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EPatrolEventType;

/**
 * 生成日志模板
 */
public class FairyLogDefData extends BaseDefData {

	/**
	 * 仙灵所属地模板ID
	 */
	public int LevelInfoRefId;
	
	/**
	 * 事件类型
	 */
	public EPatrolEventType EPatrolEventType;
	

	public int ID;
}
