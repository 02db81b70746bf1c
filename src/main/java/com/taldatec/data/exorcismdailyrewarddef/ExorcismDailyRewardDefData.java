/*
 * Holds one daily reward row: the damage and level thresholds, plus the drop type, id and count
 * granted.
 */
package com.taldatec.data.exorcismdailyrewarddef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EDropType;

/**
 * 驱魔奖励
 * 对应驱魔奖励数据库结构
 */
public class ExorcismDailyRewardDefData extends BaseDefData {

	/**
	 * 需要累计伤害
	 */
	public int SumDamage;
	
	/**
	 * 奖励类型
	 */
	public EDropType Type;
	
	/**
	 * Id
	 */
	public int Id;
	
	/**
	 * 数量
	 */
	public int Num;
	
	/**
	 * 描述
	 */
	public String Des;
	
	/**
	 * 需要等级
	 */
	public int NeedLevel;
	
	
	/**
	 * Row key returned by the manager's reward lookup.
	 */
	public int ID;

}
