/*
 * Plain holder for server settings, read through getters and written through setters, with no
 * logic or validation. The private constructor blocks direct instantiation from other classes, so
 * an instance has to be created reflectively. ServerManager reads the Linux flag through
 * SpringContextHolder.getServerConfig().
 */
package com.taldatec.net.socket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerConfig {
	protected static final Logger log = LoggerFactory.getLogger(ServerConfig.class);

	private int shutdownDelay;

	private int shutdownInterval;

	/**
	 * Defaults to false until a setter changes it.
	 */
	private boolean toErating = false;

	private long serverId;

	private long gatewayId;

	private int gameId;

	private int versionCode; // 版本号

	private long saveDataPeriod;

	private int cpuCoreNum;

	private long maxOffLineTime;

	/**
	 * Defaults to true; ServerManager.init consults it before hooking the USR2 signal.
	 */
	private boolean linux = true;

	/**
	 * Kept as a raw string; this class neither parses nor checks its format.
	 */
	private String firstOpenTime;

	/**
	 * Only reachable through reflection from outside this class.
	 */
	private ServerConfig() {
	}

	public int getShutdownDelay() {
		return shutdownDelay;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setShutdownDelay(int shutdownDelay) {
		this.shutdownDelay = shutdownDelay;
	}

	public int getShutdownInterval() {
		return shutdownInterval;
	}

	public void setShutdownInterval(int shutdownInterval) {
		this.shutdownInterval = shutdownInterval;
	}

	public boolean isToErating() {
		return toErating;
	}

	public void setToErating(boolean toErating) {
		this.toErating = toErating;
	}

	public long getServerId() {
		return serverId;
	}

	public void setServerId(long serverId) {
		this.serverId = serverId;
	}

	public long getGatewayId() {
		return gatewayId;
	}

	public void setGatewayId(long gatewayId) {
		this.gatewayId = gatewayId;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public long getMaxOffLineTime() {
		return maxOffLineTime;
	}

	public void setMaxOffLineTime(long maxOffLineTime) {
		this.maxOffLineTime = maxOffLineTime;
	}

	public int getCpuCoreNum() {
		return cpuCoreNum;
	}

	public void setCpuCoreNum(int cpuCoreNum) {
		this.cpuCoreNum = cpuCoreNum;
	}

	public long getSaveDataPeriod() {
		return saveDataPeriod;
	}

	public void setSaveDataPeriod(long saveDataPeriod) {
		this.saveDataPeriod = saveDataPeriod;
	}

	public boolean isLinux() {
		return linux;
	}

	public void setLinux(boolean linux) {
		this.linux = linux;
	}

	public String getFirstOpenTime() {
		return firstOpenTime;
	}

	public void setFirstOpenTime(String firstOpenTime) {
		this.firstOpenTime = firstOpenTime;
	}
}
