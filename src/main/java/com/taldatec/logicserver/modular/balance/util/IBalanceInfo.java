package com.taldatec.logicserver.modular.balance.util;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.logicserver.modular.balance.BalanceType;

/**
 * 资源信息接口
 *
 */
public interface IBalanceInfo {
	/**
	 * 得到资源类型
	 * @return 资源类型
	 */
	public BalanceType getType();

	/**
	 * 得到资源动作
	 * @return 资源动作
	 */
	public ActionType getActionType();

	/**
	 * 得到资源操作值
	 * @return 资源值<b>可以为正数,可以为负数 </b>
	 */
	public int getValue();
	
	/**
	 * 获取玩法类型
	 * @return 玩法类型
	 */
	public EPlayType getPlayType();
}
