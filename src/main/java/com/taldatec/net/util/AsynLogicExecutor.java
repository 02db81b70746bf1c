package com.taldatec.net.util;

import com.taldatec.net.execution.TaskExecutor;

/**
 * Single thread executor for asynchronous logic (bean "asynLogicExecutor").
 */
public class AsynLogicExecutor extends TaskExecutor {

	public AsynLogicExecutor() {
		super(1, 1);
	}
}
