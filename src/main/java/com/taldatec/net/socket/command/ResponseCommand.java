/*
 * Wraps one queued response as a Task. getIn hands it to the ResponseCommandQueue, which runs it
 * at once and caches it. Running it encodes the message and writes it to the held session, and
 * setSession lets a cached command be replayed over a newer session.
 */
package com.taldatec.net.socket.command;

import com.taldatec.net.execution.Task;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;

import org.apache.mina.core.session.IoSession;

/**
 * 
 * @function 持有有返回消息的任务，保存到缓存中处理 
 */
public class ResponseCommand extends Task {
	
	private IMessage message;
	
	private IoSession session;
	
	private ResponseCommandQueue responseCommandQueue;
	
	public ResponseCommand(ResponseCommandQueue responseCommandQueue, IMessage message, IoSession session) {
		super();
		this.responseCommandQueue = responseCommandQueue;
		this.session = session;
		this.message = message;
	}

	@Override
	public void getIn() {
		responseCommandQueue.getIn(this);
	};
	
	@Override
	protected void taskContent() throws Exception {
		session.write(MessageHelper.encode(message));
		logger.info("返回消息:" + message);
	}

	public IMessage getMessage() {
		return message;
	}
	
	public void setSession(IoSession session) {
		this.session = session;
	}
	
}
