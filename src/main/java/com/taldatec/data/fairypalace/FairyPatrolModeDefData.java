/*
 * One dispatch option row: mode type, duration mode, profit, energy and diamond costs, and the
 * piece range it needs.
 */
package com.taldatec.data.fairypalace;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EPatrolModeType;
import com.taldatec.data.enumflag.ETimeModeType;

/**
 * 仙宫派遣 数据 结构
 * 对应仙灵派遣消耗和时间数据库结构
 */
public class FairyPatrolModeDefData extends BaseDefData{
	
	/**
	 * 任务类型
	 */
	public EPatrolModeType EPatrolModeType;
	
	/**
	 * 收益
	 */
	public int Profit;
	
	/**
	 * 持续时间模式
	 */
	public ETimeModeType PersistTime;

	/**
	 * 扣除精力
	 */
	public int CostJl;
	
	/**
	 * 消耗钻石
	 */
	public int CoatDiamond;
	
	/**
	 * 最小需要魔化碎片
	 */
	public int MinExecutorPiece;
	
	/**
	 * 最大需要魔化碎片
	 */
	public int MaxExecutorPiece;
	
	/**
	 * Row key; the manager groups rows by EPatrolModeType, not by this.
	 */
	public int ID;
	
}
