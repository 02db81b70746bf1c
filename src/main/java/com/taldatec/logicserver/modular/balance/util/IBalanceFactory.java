package com.taldatec.logicserver.modular.balance.util;

import com.taldatec.logicserver.modular.balance.BalanceType;

/**
 *	资源操作工厂接口
 */
public interface IBalanceFactory {
	/**
	 * 注册资源处理类
	 * @param type 资源类别
	 * @param handler 处理类
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public void register(BalanceType type, @SuppressWarnings("rawtypes") Class<? extends IBalanceHandler> handler)
			throws InstantiationException, IllegalAccessException;
	
	/**
	 * 获取资源处理类
	 * @param type 资源类别
	 * @return 处理类
	 */
	public IBalanceHandler getHandler(BalanceType type);
	
	/**
	 * 解除注册资源处理类
	 * @param type 资源类别
	 * @return 处理类
	 */
	public IBalanceHandler unRegister(BalanceType type);
}
