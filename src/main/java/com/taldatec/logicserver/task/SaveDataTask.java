/*
 * A periodic save that writes all players through the player context, then latch-saves each global
 * modular listed in the application context.
 */
package com.taldatec.logicserver.task;

import com.taldatec.logicserver.util.GameUtil;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.DelayTask;
import com.taldatec.net.modular.GlobalModular;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaveDataTask extends DelayTask {
	private static Logger logger = LoggerFactory.getLogger(SaveDataTask.class);

	public SaveDataTask(long initialDelay, long period, boolean isRepeat) {
		super(ApplicationContext.delayTaskExecutor.defaultQueue, initialDelay, period,
				isRepeat);
	}

	@Override
	protected void taskContent() throws InterruptedException {
		// This call is outside any try, so if it throws, the run ends before any global modular is
		// saved. Each global save below is isolated and logged with a reflective dump of the
		// module.
		ApplicationContext.playerContext.saveAllPlayer();
		for (GlobalModular globalModular : ApplicationContext.globalModularList) {
			try {
				globalModular.latchSave();
			} catch (Exception e) {
				logger.error(GameUtil.toString(globalModular) + "全局模块数据保持出现异常：", e);
			}
		}
	}

}
