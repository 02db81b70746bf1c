/*
 * Receives Apache MINA session events and passes them to a LifecycleListener. A new session is
 * admitted only while SessionHolder's count is below maxSession. Each received object is cast to
 * IMessage and offered to the MessageInterceptor before the listener sees it. Idle and close
 * events go straight through, and an exception is logged and closes the session at once.
 */
package com.taldatec.net.socket.handler;

import com.taldatec.net.socket.LifecycleListener;
import com.taldatec.net.socket.MessageInterceptor;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.util.SessionHolder;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NioHandler extends IoHandlerAdapter {
	
	public LifecycleListener lifecycleListener;
	public MessageInterceptor messageInterceptor;
	/**
	 * Cap compared with SessionHolder's count when a session opens; the setter can change it while
	 * the server runs.
	 */
	private int maxSession;
	
	private static final Logger log = LoggerFactory.getLogger(NioHandler.class);
	 
	public NioHandler(LifecycleListener lifecycleListener, MessageInterceptor messageInterceptor, int maxSession) {
		 this.lifecycleListener = lifecycleListener;
		 this.messageInterceptor = messageInterceptor;
		 this.maxSession = maxSession;
	}
	
	@Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
    	log.error("exception caught on session " + session.getId(), cause);
    	// close(true) closes without waiting for queued writes to flush.
    	session.close(true);
    }
    
	@Override
	public void messageReceived(IoSession session, Object obj) throws Exception {
		IMessage message = (IMessage)obj;
		// A true result from the interceptor consumes the message, so onChannelRead is not called
		// for it.
		if (!messageInterceptor.intercept(message)) {
			this.lifecycleListener.onChannelRead(session, message);
		}
	}	
	
    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
    	this.lifecycleListener.onChanelIdle(session, status);
    }
   
	@Override
	public void sessionClosed(IoSession session) throws Exception {
		this.lifecycleListener.onChannelClose(session);
	}
	
	@Override
	public void sessionOpened(IoSession session) throws Exception {
		
		if (SessionHolder.getSessionCount() >= maxSession) {
			log.warn(String.format("reach max session"));
			// close(false) lets pending writes flush first; onChannelConnect is skipped, but MINA
			// still fires sessionClosed, so the listener can see onChannelClose with no matching
			// connect.
			session.close(false);
		}
		else {
			lifecycleListener.onChannelConnect(session);
		}
	}

	public int getMaxSession() {
		return maxSession;
	}

	public void setMaxSession(int maxSession) {
		this.maxSession = maxSession;
	}

}
