/*
 * A periodic task that restores the YIXING finance value for each online player. It then writes an
 * online log entry holding the number of players online.
 */
package com.taldatec.logicserver.task;

import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.sql.log.online.OnlineBean;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.DelayTask;
import com.taldatec.net.player.BasePlayer;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class YixingRecoverTask extends DelayTask {
	private static final Logger logger = LoggerFactory.getLogger(YixingRecoverTask.class);

	public YixingRecoverTask(long initialDelay, long period, boolean isRepeat) {
		super(ApplicationContext.delayTaskExecutor.defaultQueue, initialDelay, period,
				isRepeat);
	}

	@Override
	protected void taskContent() throws InterruptedException {
		List<BasePlayer> basePlayerList = ApplicationContext.playerContext
				.getAllOnlinePlayers();
		// Each player has its own try: a failed cast or recovery is logged with that player and
		// the loop continues.
		for (BasePlayer basePlayer : basePlayerList) {
			try {
				GamePlayer gamePlayer = (GamePlayer) basePlayer;
				gamePlayer.financeModular.recover(FinanceType.YIXING);
			} catch (Exception e) {
				logger.error(FinanceType.YIXING + " 恢复出现异常 : player = " + basePlayer, e);
			}
		}
		try {
			// The online list is fetched again here, so the count reflects the moment of logging,
			// not the list iterated above. A logging failure only prints its stack trace.
			OnlineBean onlineBean = new OnlineBean(ApplicationContext.playerContext.getAllOnlinePlayers().size());
			LogUtil.addLog(ELogType.Online, onlineBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
