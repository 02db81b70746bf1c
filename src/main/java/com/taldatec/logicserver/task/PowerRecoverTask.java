/*
 * A repeating delay task on the executor's default queue that restores power for each player in
 * the online list fetched at run time. The constructor sets the first delay, the period and
 * whether the task repeats.
 */
package com.taldatec.logicserver.task;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.DelayTask;
import com.taldatec.net.player.BasePlayer;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PowerRecoverTask extends DelayTask {
	private static final Logger logger = LoggerFactory.getLogger(PowerRecoverTask.class);

	public PowerRecoverTask(long initialDelay, long period, boolean isRepeat) {
		super(ApplicationContext.delayTaskExecutor.defaultQueue, initialDelay, period,
				isRepeat);
	}

	@Override
	protected void taskContent() throws InterruptedException {
		List<BasePlayer> basePlayerList = ApplicationContext.playerContext
				.getAllOnlinePlayers();
		// Each player has its own try, so a failed cast or a failed recovery is logged with that
		// player and the loop moves on to the rest.
		for (BasePlayer basePlayer : basePlayerList) {
			try {
				GamePlayer gamePlayer = (GamePlayer) basePlayer;
				gamePlayer.financeModular.recover(FinanceType.POWER);
			} catch (Exception e) {
				logger.error(FinanceType.POWER + " 恢复出现异常 : player = " + basePlayer, e);
			}
		}
	}
}
