package com.taldatec.data.wakeupdef;

import com.taldatec.data.BaseDefData;

public class WakeUpCostDefData extends BaseDefData{

	public int ID;
	/**
	 * WakeUpLevel and WakeUpStateLevel are the row and column keys of the cost table in
	 * WakeUpCostDefDataManager.
	 */
	public int WakeUpLevel;//觉醒
	public int WakeUpStateLevel;//境界
	public int Gold;//金币消耗
	public int Partner;//消耗队员
	public int Self;//本名卡
	public int Card;//指定目标卡牌
	public int[] Equip;//指定装备
	
	
}
