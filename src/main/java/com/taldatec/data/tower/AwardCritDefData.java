/*
 * One crit row: a lucky type, its reward bonus in ten-thousandths, and a selection weight.
 */
package com.taldatec.data.tower;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.ELuckyType;

public class AwardCritDefData extends BaseDefData{
	//ID
	public int ID;
	//奖励加成类型
	public ELuckyType LuckyType;
	//奖励加成万分比
	public int RewardPercent;
	//权重
	public int Weight;
}
