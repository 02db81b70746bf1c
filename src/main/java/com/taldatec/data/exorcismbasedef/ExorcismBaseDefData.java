package com.taldatec.data.exorcismbasedef;

import com.taldatec.data.BaseDefData;

/**
 * 驱魔秘境 数据 结构
 * 对应驱魔秘境数据库结构
 */
public class ExorcismBaseDefData extends BaseDefData {

	/**
	 * 战斗ID
	 */
	public int BattleID;
	
	/**
	 * 等级达成
	 */
	public int UserLV;
	
	/**
	 * 概率
	 */
	public int Rate;
	
	/**
	 * 发现奖励
	 */
	public int FindReward;
	
	/**
	 * 打击奖励
	 */
	public int StrikeReward;
	
	/**
	 * 仙宫奖励
	 */
	public int XianGongReward;
	
	/**
	 * 特殊阵营
	 */
	public int GmPlayerGroupId;
	
	/**
	 * 关联副本ID
	 */
	public int EntityID;
	
	/**
	 * 过期时间
	 */
	public int Expire;
	
	/**
	 * Row identifier. The manager never reads it and picks rows only by Rate and UserLV.
	 */
	public int ID;
}
