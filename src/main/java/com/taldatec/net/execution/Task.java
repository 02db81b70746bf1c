/*
 * Base for queued jobs: getIn adds the task to its TaskQueue, and run executes taskContent,
 * logging slow runs and exceptions.
 */
package com.taldatec.net.execution;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Task implements Runnable {

    protected Logger logger = LoggerFactory.getLogger(Task.class);
    protected TaskQueue taskQueue;
    protected long createTime;

    public Task(TaskQueue taskQueue) {
        this.taskQueue = taskQueue;
        createTime = System.currentTimeMillis();
    }

    /**
     * A task built without a queue cannot use getIn, and its run skips the queue's pending-count
     * decrement.
     */
    public Task() {
        createTime = System.currentTimeMillis();
    }

    /**
     * 任务加入任务队列等待执行
     */
    public void getIn() {
        taskQueue.getIn(this);
    }

    @Override
    public void run() {
        try {
            long start = System.currentTimeMillis();
            taskContent();
            long end = System.currentTimeMillis();
            long interval = end - start;
            // Runs of 1000 ms or more, e.g. 1500, are logged with the creation time.
            if (interval >= 1000) {
                logger.info(toString() + ": 创建时间: " + new Date(createTime) + "处理用时: " + interval + "毫秒");
            }
            // Decrementing taskSequence here is what lets TaskQueue.awaitTaskComplete see the
            // queue drain.
            if(taskQueue != null){
                taskQueue.taskSequence.decrementAndGet();
            }
        } catch (Exception e) {
            logger.error("定时任务执行出现异常：", e);
        }
    }

    /**
     * 任务内容
     * 
     * @throws Exception
     */
    protected abstract void taskContent() throws Exception;

    /**
     * TaskQueue.execTask stores this value in taskId, so subclasses override it to identify
     * themselves.
     */
    public int getTaskId() {
        return -1;
    }

}
