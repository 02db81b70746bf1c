/*
 * Feeds Tasks to a TaskExecutor. getIn counts and enqueues a task and, if no drain is in progress,
 * claims isRunning and starts execTask. execTask submits the head task, and getOut removes it and
 * continues with the next one, until the queue is empty and isRunning is cleared. taskSequence
 * counts tasks not yet finished, because Task.run decrements it, and awaitTaskComplete polls it.
 */
package com.taldatec.net.execution;

import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskQueue {
    protected TaskExecutor taskExecutor;
    protected ConcurrentLinkedDeque<Task> queue;

    protected AtomicBoolean isRunning;

    public int taskId;

    /** 阻塞开始点 */
    public long awaitTimePoint;

    /** 当前队列中的任务数量 */
    public AtomicInteger taskSequence;

    public TaskQueue(TaskExecutor taskExecutor) {
        this.taskExecutor = taskExecutor;
        this.queue = new ConcurrentLinkedDeque<>();
        this.isRunning = new AtomicBoolean(false);
        this.taskSequence = new AtomicInteger(0);
    }

    public void getIn(Task task) {
        taskSequence.incrementAndGet();
        queue.offer(task);
        if (isRunning.compareAndSet(false, true)) {
            execTask();
        }
    }

    public void getOut() {
        queue.poll();
        execTask();
    }

    public void execTask() {
        Task task = queue.peek();
        if (task != null) {
            // The id is set once, before the task can run: the task sees its own id in taskId, and
            // a -1 it sets there is not overwritten after it has started.
            taskId = task.getTaskId();
            taskExecutor.execute(task);
            getOut();
            return;
        }
        // The queue is checked again after the flag is cleared, so a task offered by a getIn that
        // still saw the flag set is not left waiting. The compareAndSet keeps a single thread
        // draining.
        isRunning.set(false);
        task = queue.peek();
        if ((task != null) && isRunning.compareAndSet(false, true)) {
            taskId = task.getTaskId();
            taskExecutor.execute(task);
            getOut();
            return;
        }
    }

    /**
     * Replaces the queue and the flag but leaves taskSequence and taskId unchanged.
     */
    public void reset() {
        this.queue = new ConcurrentLinkedDeque<>();
        this.isRunning = new AtomicBoolean(false);
    }

    /**
     * 等待任务执行完毕
     */
    public void awaitTaskComplete() {
        // Polls once a second by recursing until nothing is running or pending. It gives up 60 s
        // after awaitTimePoint, which is set only while it is not positive.
        if (awaitTimePoint <= 0) {
            awaitTimePoint = System.currentTimeMillis();
        }
        if (System.currentTimeMillis() - awaitTimePoint >= 1000 * 60) {
            return;
        }
        if (getIsRunning().get() || taskSequence.get() > 0) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return;
            }
            awaitTaskComplete();
        }
    }

    public AtomicBoolean getIsRunning() {
        return isRunning;
    }

}
