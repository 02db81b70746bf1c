package com.taldatec.logicserver.modular.balance.util;

import com.taldatec.logicserver.GamePlayer;

import java.util.Collection;

/**
 * 资源操作接口
 *
 */
public interface IBalanceHandler<T extends IBalanceInfo> {

	/**
	 * 判断条件是否满足
	 * @param player
	 * @param info
	 * @return
	 */
	public int checkCondition(GamePlayer player, T info);

	/**
	 * 操作资源
	 * @param player 玩家对象
	 * @param info 需要对资源进行操作的数据
	 * @return 处理结果
	 */
	public int handler(GamePlayer player, T info) throws BalanceHandlerException;
	
	/**
	 * 对资源处理信息集合进行合并
	 * @param infoCollection
	 * @return
	 */
	public Collection<T> mergeBalanceInfo(Collection<T> infoCollection);
}
