package com.taldatec.net.execution;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * 延迟任务线程池. Tasks handed to defaultQueue run after their delay, repeated ones at a fixed rate.
 */
public class DelayTaskExecutor extends ScheduledThreadPoolExecutor {

	public DelayTaskQueue defaultQueue;

	public DelayTaskExecutor(int corePoolSize) {
		super(corePoolSize, TaskExecutor.threadFactory("Delay-Task-"));
		this.defaultQueue = new DelayTaskQueue(this);
	}
}
