package com.taldatec.net.execution;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TaskQueueTest {

	/**
	 * A request task that answers its request itself clears taskId (as GangModular does for a refused
	 * gang request), and its finally block reads it again. The executor here runs the task before
	 * execute returns, the order a pool thread can take: the queue must not set the id back after it.
	 */
	@Test
	public void aTaskSeesItsOwnIdAndTheMinusOneItSetsStays() {
		TaskExecutor inline = new TaskExecutor(1, 1) {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		};
		TaskQueue queue = new TaskQueue(inline);
		int[] seen = new int[1];
		new Task(queue) {
			@Override
			protected void taskContent() {
				seen[0] = taskQueue.taskId;
				taskQueue.taskId = -1;
			}

			@Override
			public int getTaskId() {
				return 12512;
			}
		}.getIn();
		inline.shutdown();
		assertEquals(12512, seen[0]);
		assertEquals(-1, queue.taskId);
	}
}
