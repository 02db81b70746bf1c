package com.taldatec.net.execution;

import java.util.concurrent.TimeUnit;

/**
 * Schedules delay tasks on its executor: once after initialDelay, or every period (ms) if repeated.
 */
public class DelayTaskQueue {

	private final DelayTaskExecutor executor;

	public DelayTaskQueue(DelayTaskExecutor executor) {
		this.executor = executor;
	}

	public void getIn(DelayTask task) {
		if (task.isRepeat) {
			executor.scheduleAtFixedRate(task, task.initialDelay, task.period, TimeUnit.MILLISECONDS);
		} else {
			executor.schedule(task, task.initialDelay, TimeUnit.MILLISECONDS);
		}
	}
}
