package com.taldatec.logicserver.modular.handbook;

/**
 * 角色图鉴模块
 */
public interface IRoleHandbookModular {
	/**
	 * 发送全局解锁图鉴
	 */
	public void sendAllUnlockHandbookInfo();
}
