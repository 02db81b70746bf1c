/*
 * Builds player objects: newPlayer makes a GamePlayer bound to the executor and a session that may
 * be null, newRobot a Robot with its role ID set, and both load global-type modules before
 * returning.
 */
package com.taldatec.net.player;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.robot.Robot;
import com.taldatec.net.execution.TaskExecutor;
import com.taldatec.net.modular.BaseModular;
import com.taldatec.net.modular.ModularType;

import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 玩家工厂类
 */
public class PlayerFactory {

	protected static final Logger logger = LoggerFactory.getLogger(BaseModular.class);
	
	public static BasePlayer newPlayer(TaskExecutor taskExecutor, IoSession session) {
		GamePlayer gamePlayer = new GamePlayer(taskExecutor, session);

		try {
			// 加载全局模块
			gamePlayer.loadTypeModular(ModularType.GLOBAL);
		} catch (Exception e) {
			// A failure while loading global modules is only logged, and the player is still
			// returned, possibly partly loaded.
			logger.error("加载全局模块错误：" + e);
		}
		return gamePlayer;
	}
	
	/**
	 * 获取机器人
	 * @param roleId
	 * @return
	 */
	public static Robot newRobot(long roleId) {
		try {
			Robot robot = new Robot();
			// 设置角色ID
			robot.setJoinGameRoleId(roleId);
			
			// 加载全局数据
			robot.loadTypeModular(ModularType.GLOBAL);
			return robot;
		} catch (Exception e) {
			logger.error("机器人创建出现异常：", e);
		}
		// Reached only when creation or loading threw, so callers must handle a null robot.
		return null;
	}
}
