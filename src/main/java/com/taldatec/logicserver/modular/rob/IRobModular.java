/*
 * Declares the rob modular's calls: robot lookup by role id, a robbable check per role and piece,
 * and sending the free-rob remaining time.
 */
package com.taldatec.logicserver.modular.rob;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.robot.Robot;

/**
 * 夺宝模块
 */
public interface IRobModular {
	public Robot getRobot(long roleId);

	/**
	 * 判断是否可抢夺
	 */
	public boolean isRobbable(long roleId, int accessoryPieceId);

	/**
	 * 发送免战剩余时间
	 */
	public void sendFreeRobTimer(GamePlayer role);
}
