/*
 * Base challenge record extending Battle with the role id, the role name and a millisecond time.
 * ExorcismInfo uses it directly for the boss finder, with null battle info, and through
 * ExorcismBattleHistory for each attack.
 */
package com.taldatec.logicserver.info.exorcism;

import com.taldatec.logicserver.battle.Battle;
import com.taldatec.logicserver.battle.BattleInfo;

/**
 * 玩家挑战记录
 * 
 */
public class ExorcismHistory extends Battle {
	private long time;
	
	/*** 角色id ***/
	private long roleId;

	/*** 角色名字 ***/
	private String roleName;

	public ExorcismHistory(long roleId, String roleName, long time, BattleInfo battleInfo) {
		super(battleInfo);
		this.roleId = roleId;
		this.roleName = roleName;
		this.time = time;
	}

	public void setTime(long time) {
		this.time = time;
	}
	public long getTime() {
		return time;
	}

	public long getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}
}
