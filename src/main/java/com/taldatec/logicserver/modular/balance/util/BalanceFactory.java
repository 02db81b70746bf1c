/*
 * Process-wide registry that maps each BalanceType to one handler instance, created by reflection
 * when the type is registered and looked up later by type.
 */
package com.taldatec.logicserver.modular.balance.util;

import com.taldatec.logicserver.modular.balance.BalanceType;

import java.util.HashMap;
import java.util.Map;

/**
 * 资源操作工厂
 *
 */
public class BalanceFactory implements IBalanceFactory{
	
	/**
	 * Eagerly created singleton, so every caller of getInstance shares the same handler map.
	 */
	private static final BalanceFactory instance = new BalanceFactory();
	
	public static BalanceFactory getInstance(){
		return instance;
	}
	
	private final Map<BalanceType, IBalanceHandler> balanceMap = new HashMap<BalanceType, IBalanceHandler>();
	
	
	@SuppressWarnings("unchecked")
	@Override
	public void register(BalanceType type, @SuppressWarnings("rawtypes") Class<? extends IBalanceHandler> handler) throws InstantiationException, IllegalAccessException {
		// The handler class needs an accessible no-argument constructor. Registering a type again
		// replaces its earlier handler, and getHandler returns null for a type that was never
		// registered.
		balanceMap.put(type, handler.newInstance());
	}

	@Override
	public IBalanceHandler unRegister(BalanceType type) {
		return balanceMap.remove(type);
	}

	@Override
	public IBalanceHandler getHandler(BalanceType type) {
		return balanceMap.get(type);
	}

}
