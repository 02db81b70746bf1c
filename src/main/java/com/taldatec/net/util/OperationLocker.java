/*
 * Named locks that expire on their own. Each lock type maps to an expiry time taken from
 * Utils.getCurrentTime, and a type counts as held until that time has passed. lock(int) uses a
 * default duration, release frees a type, and clear frees every type. The public methods are
 * synchronized on the instance, and isLocked is reached only through lock, so the map is used
 * under that monitor.
 */
package com.taldatec.net.util;

import java.util.HashMap;

public class OperationLocker {
	
	/**
	 * Lock type to expiry time; 0 marks a free lock.
	 */
	private HashMap<Integer, Integer> locker = new HashMap<>();
	/**
	 * Duration used by lock(int), added to Utils.getCurrentTime.
	 */
	private int timeout = 2;
	
	public OperationLocker() {
		
	}

	/**
	 * The constants are only map keys, so two types with the same value would share one lock.
	 */
	public final static int LOCK_TYPE_GANG = 1;
	public final static int LOCK_TYPE_GANG_SHOP_CHARGE_COST = 2;
	public final static int LOCK_TYPE_DEFAULT = 3;
	public final static int LOCK_TYPE_FRIEND = 4;
	public final static int LOCK_TYPE_AWARD = 5;
	public final static int LOCK_TYPE_BID = 6;
	public final static int LOCK_TYPE_DONATE = 7;
	public final static int LOCK_TYPE_GANG_BUILD = 8;
	public final static int LOCK_TYPE_PANDORA = 9;

	// 前置游戏线程锁
	public final static int EARLY_ACTIVITY = 10;
	
	public final static int LOCK_TYPE_WORLDWAR = 11;
	public final static int LOCK_TYPE_QUICK_LOGIN = 12;
	public final static int LOCK_TYPE_GET_AWARD = 13;
	public final static int LOCK_TYPE_CONVOY_LOG = 14;
	public final static int LOCK_TYPE_CONVOY_DRAW_AWARD = 15;
	public final static int LOCK_TYPE_CREATE_ROLE = 16;
	public final static int LOCK_TYPE_ENTER = 17;
	public final static int LOCK_TYPE_MERCENARY = 18;
	public final static int LOCK_TYPE_ROLE_SUMMARY = 19;
	public final static int LOCK_TYPE_POKER_RELICS_SEIZE_QUERY = 20;
	public final static int LOCK_TYPE_ARENA = 21;
	public final static int LOCK_TYPE_CONVOY = 22;

	public final static int LOCK_TYPE_FIRST_PAY = 23;

	public final static int LOCK_TYPE_ROLE_NAME_BIND = 24;
	
	public final static int LOCK_TYPE_POKER_COMPOSE = 25;
	
	public final static int LOCK_TYPE_POKER_SEIZE = 26;
	
	public final static int LOCK_TYPE_EXCHANGE = 27;

	public final static int LOCK_TYPE_EXCHANGE_GOODS_LIST = 28;
	public final static int LOCK_TYPE_EXCHANGE_SELL_LIST = 29;
	public final static int LOCK_TYPE_EXCHANGE_CANCEL = 30;
	public final static int LOCK_TYPE_EXCHANGE_BUY_LIST = 31;
	public final static int LOCK_TYPE_EXCHANGE_DRAW = 32;
	public final static int LOCK_TYPE_EXCHANGE_SELL_HISTORY = 33;
	public final static int LOCK_TYPE_EXCHANGE_BUY = 34;
	
	public final static int LOCK_TYPE_GANG_BOSS_AWARD = 35;
	
	public final static int LOCK_TYPE_WORLD_BOSS_AWARD = 36;
	
	public final static int LOCK_TYPE_DRAW_CHARGE_AWARD = 37;
	
	public final static int LOCK_TYPE_FIRST_CHARGE_INFO = 38;
	public final static int LOCK_TYPE_TOTAL_CHARGE_INFO = 39;
	
	public final static int LOCK_TYPE_CHARGE_DOUBLE_AMOUNT = 40;
	
	public final static int LOCK_TYPE_SCENE_RELIVE = 41;
	
	public final static int LOCK_TYPE_GANG_BATTLE = 42;
	
	public final static int LOCK_TYPE_GANG_CHANGE_LEADER = 43;
	
	public final static int LOCK_TYPE_THROUGH = 44;
	
	public final static int LOCK_TYPE_SCENE_RELIVE_MERCENARY = 45;
	
	public final static int LOCK_TYPE_FASHION_BUY = 46;
	
	public final static int LOCK_TYPE_PLAYER_INFO = 47;
	
	public final static int LOCK_TYPE_HER_TOWER_CARD_AWARD = 48;
	
	public final static int LOCK_TYPE_FLOWER = 49;
	
	public final static int LOCK_TYPE_ROLE_NAME_RENAME = 50;

	public final static int LOCK_TYPE_SCORERANK_AWARD = 51;

	public final static int LOCK_TYPE_SCORERANK_AWARD_RANK = 52;

	public final static int LOCK_TYPE_EJECT = 53;
	
	public final static int LOCK_TYPE_GANG_BOSS_CALL = 100;
	public final static int LOCK_TYPE_WORLD_BOSS_CALL = 101;
	
	/**
	 * 
	 * @param lockType
	 * @return return false if already lock
	 */
	public synchronized boolean lock(int lockType) {
		return lock(lockType, timeout);
	}
	
	public synchronized boolean lock(int lockType, int second) {
		
		// isLocked also resets a lock that has run out to 0, so an expired type is free here.
		if (isLocked(lockType)) {
			return false;
		}
		
		// Worked case: at time 1000 with the default 2 this stores 1002; lock returns false at
		// 1001 and 1002 and succeeds again at 1003.
		locker.put(lockType, Utils.getCurrentTime() + second);
		return true;
	}
	
	public synchronized void release(int lockType) {
		
		// Does not check who took the lock, and it writes 0 instead of removing, so the entry
		// stays in the map.
		locker.put(lockType, 0);
	}
	
	private boolean isLocked(int lockType) {
		
		// The first time a type is seen, a free entry is created for it.
		if (!locker.containsKey(lockType)) {
			locker.put(lockType, 0);
			return false;
		}
		
		// The test is strictly greater, so the lock is still held on the exact expiry tick.
		if (Utils.getCurrentTime() - locker.get(lockType) > 0) {
			
			locker.put(lockType, 0);
			return false;
		}
		
		return true;
	}
	
	public synchronized void clear() {
		
		locker.clear();
	}
	
}
