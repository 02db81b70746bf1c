/*
 * A delay task on the default queue that looks up the bean named exorcismModular on each run and
 * calls its update. A bean of any other type fails the cast.
 */
package com.taldatec.logicserver.task;

import com.taldatec.logicserver.modular.exorcism.IExorcismModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.DelayTask;
import com.taldatec.net.util.SpringContextHolder;

/**
 * <p>
 * Title: 逢魔定时刷新
 * </p>
 */
public class TimedUpdateTask extends DelayTask {

	public TimedUpdateTask(long initialDelay, long period, boolean isRepeat) {
		super(ApplicationContext.delayTaskExecutor.defaultQueue, initialDelay, period,
				isRepeat);
	}

	@Override
	protected void taskContent() throws InterruptedException {
		IExorcismModular exorcismModular = (IExorcismModular) SpringContextHolder
				.getBean("exorcismModular");
		exorcismModular.update();
	}
}
