package com.taldatec.net.modular;

import com.taldatec.data.enumflag.EResetType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.net.event.EventRegister;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 模块基类. BasePlayer.loadModular calls setPlayer, then for a joined role setEventRegister,
 * registerListener, initLogger and load; PlayerContext.joinGame calls release and onRoleJoinGame.
 */
public abstract class BaseModular {

	protected Logger logger = LoggerFactory.getLogger(getClass());

	protected GamePlayer player;

	protected EventRegister eventRegister;

	public void setPlayer(GamePlayer player) {
		this.player = player;
	}

	public void setEventRegister(EventRegister eventRegister) {
		this.eventRegister = eventRegister;
	}

	/**
	 * Tags every log line of this modular with the player's session.
	 */
	public void initLogger() {
		if (player == null || player.session == null) return;
		logger = new LoggerProxy(LoggerFactory.getLogger(getClass()), player.session).getProxy(Logger.class,
				Logger.class.getClassLoader(), new Class[] { Logger.class });
	}

	/** 加载数据, returns an error code */
	public abstract int load();

	/** 保存数据 */
	public abstract void save();

	/** 注册事件监听 */
	public abstract void registerListener();

	/** 角色进入游戏 */
	public abstract void onRoleJoinGame();

	/** 释放临时数据, before onRoleJoinGame; nothing to release by default */
	public void release() {
	}

	/** 重置 (daily, weekly...), called by the modular's own reset listener; nothing to reset by default */
	public void reset(EResetType resetType) {
	}

	/** 定时tick (ViewActivityTask, every minute); nothing to do by default */
	public void tick() {
	}
}
