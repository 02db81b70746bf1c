package com.taldatec.net.util.logic;

public final class IdUtil {
	
	/**
	 * 原始ID与服务器ID之间的间隔
	 */
	private final static long INTERVAL = 10000000000L;
	

	/**
	 * 获取真实的ID
	 * @param originalId  原始ID
	 * @param serverId 服务器的ID
	 * @return 获取真实的ID
	 */
	public static long getId(long originalId,long serverId){
		// Example: originalId 5, serverId 3 gives 30000000005. getServerId returns 3 only while
		// originalId stays within 0..9999999999.
		return originalId + INTERVAL * serverId;
	}
	
	/**
	 * 获取服务器ID
	 * @param realId 真实的ID
	 * @return 服务器ID
	 */
	public static long getServerId(long realId){
		return realId / INTERVAL;
	}
}
