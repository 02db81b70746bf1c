/*
 * Base for delayed or repeating jobs: subclasses supply taskContent, and getIn hands the task to
 * its DelayTaskQueue. The task carries its initial delay, period and repeat flag in public fields.
 */
package com.taldatec.net.execution;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 延迟/循环队列
 */
public abstract class DelayTask implements Runnable {
	
    private Logger logger = LoggerFactory.getLogger(DelayTask.class);
	private DelayTaskQueue delayTaskQueue;
	
	private long createTime;
	/**初始延迟*/
	public long initialDelay;
	/**间隔时间*/
	public long period;
	/**是否重复*/
	public boolean isRepeat;

    public DelayTask(DelayTaskQueue delayTaskQueue,long initialDelay,long period,boolean isRepeat) {
		this.delayTaskQueue = delayTaskQueue;
		this.initialDelay = initialDelay;
		this.period = period;
		this.isRepeat = isRepeat;
		this.createTime = System.currentTimeMillis();
	}

	public void getIn() {
	    delayTaskQueue.getIn(this);
	}
	
    @Override
    public void run() {
        // Times taskContent and logs any run of 1000 ms or more together with the creation time.
        // Exceptions are logged and swallowed, so none reach the executing thread.
        try {
            long start = System.currentTimeMillis();
            taskContent();
            long end = System.currentTimeMillis();
            long interval = end - start;
            if (interval >= 1000) {
                logger.info(toString() + " : create : "+new Date(createTime) + " interval : "  + interval);
            }
        } catch (Exception e) {
            logger.error("每日任务执行出现异常：", e);
        }
    }
    
    protected abstract void taskContent() throws InterruptedException;
    
}
