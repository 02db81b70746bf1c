/*
 * A delay task that, on each run, sends the current number of online players through dataReport to
 * the invoker taken from the Spring context holder.
 */
package com.taldatec.logicserver.task;

import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.DelayTask;
import com.taldatec.net.util.SpringContextHolder;

public class GateWayTimedUpdateTask extends DelayTask {

	public GateWayTimedUpdateTask(long initialDelay, long period, boolean isRepeat) {
		super(ApplicationContext.delayTaskExecutor.defaultQueue,
				initialDelay, period, isRepeat);
	}

	@Override
	protected void taskContent() throws InterruptedException {
		SpringContextHolder.getEratingInvoker().dataReport(ApplicationContext.playerContext.getAllOnlinePlayers().size());
	}

}
