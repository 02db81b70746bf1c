/*
 * Plain persistent record of one role's exorcism progress: today's boss level, best and total
 * damage, and a reward-state byte blob. RoleExorcismDataProvider writes it according to the
 * operator type inherited from BaseBean.
 */
package com.taldatec.dao.sql.logic.roleexorcism;

import com.taldatec.dao.BaseBean;

public class RoleExorcismBean extends BaseBean
{
	//角色id
	private long roleId;
	//今天已挑战的精英怪id
	private int bossLevel;
	//历史最高伤害
	private int maxDamage;
	//总伤害总和
	private int sumDamage;
	//整个领奖的信息
	private byte[] rewardInfo;
	
	public RoleExorcismBean()
	{
		
	}
	
	/**
	 * The int role id widens to long. Damage fields keep their default 0 and rewardInfo stays null
	 * until set.
	 */
	public RoleExorcismBean(int roleId, int level)
	{
		this.roleId = roleId;
		this.bossLevel = level;
	}

	public int getBossLevel() 
	{
		return bossLevel;
	}

	public void setBossLevel(int bossLevel) 
	{
		this.bossLevel = bossLevel;
	}

	public int getMaxDamage() 
	{
		return maxDamage;
	}

	public void setMaxDamage(int maxDamage) 
	{
		this.maxDamage = maxDamage;
	}

	public int getSumDamage() 
	{
		return sumDamage;
	}
	
	public void setSumDamage(int sumDamage) 
	{
		this.sumDamage = sumDamage;
	}

	public long getRoleId()
	{
		return roleId;
	}

	public void setRoleId(long roleId)
	{
		this.roleId = roleId;
	}

	public byte[] getRewardInfo()
	{
		return rewardInfo;
	}

	public void setRewardInfo(byte[] rewardInfo)
	{
		// A null argument leaves the field null; otherwise the bean keeps its own copy, so later
		// edits to the caller's array do not show through, while the getter hands out the stored
		// array itself.
		this.rewardInfo = null;
		if(rewardInfo != null)
		{
			this.rewardInfo = new byte[rewardInfo.length];
			System.arraycopy(rewardInfo, 0, this.rewardInfo, 0, rewardInfo.length);

		}
	}
	
}
