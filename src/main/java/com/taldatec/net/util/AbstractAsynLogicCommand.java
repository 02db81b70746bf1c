/*
 * Base for asynchronous commands that carry a session id and a player role id. Subclasses produce
 * a value in execute, receive it in onExecuteComplete and describe that step in
 * onExecuteCompleteDesc; run and onException do nothing here.
 */
package com.taldatec.net.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractAsynLogicCommand<T> implements Runnable {
	
	private Logger log = LoggerFactory.getLogger(AbstractAsynLogicCommand.class);
	
	protected long _sessionId;
	protected long _playerRoleId;
	public AbstractAsynLogicCommand() {
	}
	@Override
	public void run() {
	}

	public void onException(Exception e) {
		// do nothing
	}
	
	public abstract T execute();
	public abstract String onExecuteCompleteDesc();
	public abstract void onExecuteComplete(T value);
}
