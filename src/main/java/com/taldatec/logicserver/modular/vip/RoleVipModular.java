/*
 * Per-role VIP state keyed by player.joinGameRoleId: load reads the bean or creates a level-0,
 * zero-money one flagged ADD, and save persists it. addMoney adds to the stored money and lets
 * isLevelUp raise the level from the configured thresholds; modifyVipLevel sets the level
 * directly, capped at the configured maximum. After a change both fire VIP_LEVEL_CHANGE, which
 * UserModular listens for, then a TASK_UPDATE for VipNum. The getters return 0 before load.
 */
package com.taldatec.logicserver.modular.vip;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.vip.RoleVipBean;
import com.taldatec.dao.sql.logic.vip.RoleVipDataProvider;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.vipleveldef.VipLevelDefDataManager;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.net.event.Event;
import com.taldatec.net.modular.TransientModular;

import java.util.Date;
import java.util.Map;

public class RoleVipModular extends TransientModular implements IRoleVipModular
{
	private RoleVip  roleVip;
	
	private RoleVipDataProvider roleVipDataProvider = RoleVipDataProvider.getInstance();
	
	@Override
	public int load() 
	{
		RoleVipBean roleVipBean = roleVipDataProvider.getRoleVipBean(player.joinGameRoleId);
		if(roleVipBean != null)
		{
			roleVip = new RoleVip(roleVipBean);
		}else
		{
			roleVip = new RoleVip();
			roleVip.getBean().setRoleId(player.joinGameRoleId);
			roleVip.getBean().setVipLevel(0);
			roleVip.getBean().setCreateTime(new Date());
			roleVip.getBean().setLastUpdateTime(new Date());
			roleVip.getBean().setMoney(0);
			roleVip.getBean().setOperatorType(OperateType.ADD);
		}
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void onRoleJoinGame()
	{
		
	}
	
	@Override
	public void save()
	{
		roleVipDataProvider.savePojo(roleVip);
	}

	@Override
	public void registerListener() 
	{
		
	}

	@Override
	public void addMoney(int money) 
	{
		// Before load there is no bean, so the money is dropped.
		if(roleVip == null)
		{
			return;
		}
		int roleVipMoney = roleVip.getBean().getMoney();
		int moneyAll = roleVipMoney + money;
		roleVip.getBean().setMoney(moneyAll);
		// Events fire only when a higher level was reached; money alone raises no event.
		if(isLevelUp())
		{
			player.selfListenerContext.notifyEvent(new Event(LogicEventType.VIP_LEVEL_CHANGE));
			player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.VipNum, 0));
		}
	}

	@Override
	public void modifyVipLevel(int level)
	{
		if(roleVip != null)
		{
			// Caps at the configured maximum: with max 15, level 20 becomes 15 and level 7 stays
			// 7.
			level = level >= VipLevelDefDataManager.getInstance().getMaxVipLevel()  ?  VipLevelDefDataManager.getInstance().getMaxVipLevel()  : level;
			roleVip.getBean().setVipLevel(level);
			roleVip.getBean().setOperatorType(OperateType.UPDATE);
			player.selfListenerContext.notifyEvent(new Event(LogicEventType.VIP_LEVEL_CHANGE));
			player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.VipNum, 0));
		}
	}
	
	private boolean isLevelUp()
	{
		boolean levelUp = false;
		if(roleVip != null)
		{
			int level = roleVip.getBean().getVipLevel();
			// At or above the maximum the money is not checked and false is returned.
			if(level >= VipLevelDefDataManager.getInstance().getMaxVipLevel())
			{
				return levelUp;
			}
			int money = roleVip.getBean().getMoney();
			// level keeps the level from before the loop, so every entry whose threshold is at or
			// below the money and whose key exceeds it overwrites the level; the result is the
			// last such entry in iteration order. Example: level 1, money 500, entries 2:100,
			// 3:400, 4:1000 in that order give level 3 and lastVipLevel 1.
			for(Map.Entry<Integer, Integer> entry : VipLevelDefDataManager.getInstance().getVipLevelMap().entrySet())
			{
				if (money >= entry.getValue() && level < entry.getKey())
				{
					roleVip.getBean().setVipLevel(entry.getKey());
					roleVip.getBean().setLastVipLevel(level);
					roleVip.getBean().setRewardTime(null);
					levelUp = true;
				}
			}
			// Flagged UPDATE whether or not a level was gained.
			roleVip.getBean().setOperatorType(OperateType.UPDATE);
		}
		return levelUp;
	}

	@Override
	public int getVipLevel() {
		if (roleVip == null) {
			return 0;
		}
		return roleVip.getBean().getVipLevel();
	}

	@Override
	public int getLastVipLevel() {
		if (roleVip == null) {
			return 0;
		}
		return roleVip.getBean().getLastVipLevel();
	}
}
