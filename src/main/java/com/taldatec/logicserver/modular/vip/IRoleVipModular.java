/*
 * Role VIP contract: add money, read current or previous level, set level.
 */
package com.taldatec.logicserver.modular.vip;

public interface IRoleVipModular
{
	void addMoney(int money);
	int getVipLevel();

	int getLastVipLevel();
	
	void modifyVipLevel(int level);
	
}
