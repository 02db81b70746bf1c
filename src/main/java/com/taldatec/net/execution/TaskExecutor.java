/*
 * Thread pool for general tasks. Each instance names its threads after its own pool number and
 * keeps a default TaskQueue bound to itself.
 */
package com.taldatec.net.execution;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务执行线程池. defaultQueue is a shared queue for tasks that belong to no player.
 */
public class TaskExecutor extends ThreadPoolExecutor {

	/**
	 * Shared by all instances, so each pool gets a distinct number: the first pool's threads are
	 * named Task-1-1, Task-1-2, and the second pool's Task-2-1.
	 */
	private static final AtomicInteger poolCount = new AtomicInteger(1);

	public TaskQueue defaultQueue;

	public TaskExecutor(int corePoolSize, int maximumPoolSize) {
		super(corePoolSize, maximumPoolSize, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
				threadFactory("Task-" + poolCount.getAndIncrement() + "-"));
		this.defaultQueue = new TaskQueue(this);
	}

	/**
	 * Shared with DelayTaskExecutor; each returned factory counts its threads from 1 under the
	 * given prefix.
	 */
	static ThreadFactory threadFactory(final String prefix) {
		return new ThreadFactory() {
			private final AtomicInteger count = new AtomicInteger(1);

			public Thread newThread(Runnable r) {
				return new Thread(r, prefix + count.getAndIncrement());
			}
		};
	}
}
