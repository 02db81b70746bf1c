/*
 * On each run, calls tick on every resident, transient and global modular of each online player,
 * in that order.
 */
package com.taldatec.logicserver.task;

import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.DelayTask;
import com.taldatec.net.modular.BaseModular;
import com.taldatec.net.player.BasePlayer;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Title: 模块的tick
 */
public class ViewActivityTask extends DelayTask {
	private static final Logger logger = LoggerFactory.getLogger(ViewActivityTask.class);

	public ViewActivityTask(long initialDelay, long period, boolean isRepeat) {
		super(ApplicationContext.delayTaskExecutor.defaultQueue, initialDelay, period,
				isRepeat);
	}

	@Override
	protected void taskContent() throws InterruptedException {
		List<BasePlayer> basePlayerList = ApplicationContext.playerContext
				.getAllOnlinePlayers();
		for (BasePlayer basePlayer : basePlayerList) {
			// One try covers all three loops for a player. A throwing tick therefore skips that
			// player's remaining modulars for this run, while other players still tick.
			try {
				for (BaseModular modular : basePlayer.residentModularPair.values()) {
					modular.tick();
				}
				for (BaseModular modular : basePlayer.transientModularPair.values()) {
					modular.tick();
				}
				for (BaseModular modular : basePlayer.globalModularPair.values()) {
					modular.tick();
				}
			} catch (Exception e) {
				logger.error("模块tick错误", e);
			}
		}
	}
}
