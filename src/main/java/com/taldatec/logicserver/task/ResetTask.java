/*
 * Runs at a set hour and minute. For each connected user whose player is loaded and whose role
 * module allows it, it sends a daily reset event to that player's listeners and stamps the last
 * reset time. After all players, it sends one daily reset event to the global listener context.
 */
package com.taldatec.logicserver.task;

import com.taldatec.data.enumflag.EResetType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.logicserver.modular.timer.RoleTimerType;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.event.ListenerContext;
import com.taldatec.net.execution.TimePointTask;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Date;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Title: 每日定时重置Task
 */
public class ResetTask extends TimePointTask {

	protected static final Logger logger = LoggerFactory.getLogger(ResetTask.class);

	public ResetTask(int hour, int minute, boolean isRepeat) {
		super(hour, minute, isRepeat);
	}

	@Override
	protected void exec() {
		logger.error("每日定时更新开始。。。" + new Date());
		// Only keys of the live front-link map are visited; a linked user with no loaded player is
		// skipped.
		Set<Long> onlineUserIds = ApplicationContext.sessionContext.frontLinkToClients
				.keySet();
		for (long userId : onlineUserIds) {
			GamePlayer gamePlayer = null;
			try {
				// 在线且自己玩的，需要通知
				if (ApplicationContext.playerContext.userIdPlayerPair.containsKey(userId)) {
					gamePlayer = (GamePlayer) ApplicationContext.playerContext.userIdPlayerPair
							.get(userId);
					// A null role module or a false canReset skips the player. The timer is set
					// only after the event is delivered, so if notification throws, the timer
					// stays unchanged and the error is logged with that player.
					if (gamePlayer.roleModular != null && gamePlayer.roleModular.canReset()) {
						gamePlayer.selfListenerContext.notifyEvent(new ResetEvent(
								LogicEventType.RESET,
								EResetType.Daily));
						gamePlayer.roleTimerModular.setTimer(RoleTimerType.LastResetTime);
					}
				}
			} catch (Exception e) {
				logger.error("gamePlayer:" + gamePlayer + "------每日定时更新出现异常", e);
			}
		}

		// Runs once after the player loop, even when some players failed.
		ListenerContext globalListenContext = SpringContextHolder
				.getBean("globalListenContext", ListenerContext.class);
		globalListenContext.notifyEvent(new ResetEvent(
				LogicEventType.RESET, EResetType.Daily));
		logger.error("每日定时更新结束。。。" + new Date());
	}
}
