/*
 * Sends one message to sessions looked up by id in SessionHolder. The collection overloads filter
 * the ids and resolve each one, then hand it to the single-session overload, which does the write.
 */
package com.taldatec.net.util;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Broadcaster {
	
	private static final Logger log = LoggerFactory.getLogger(Broadcaster.class);

	private static AtomicLong count = new AtomicLong(1);
	
	public static final int TYPE_PINK_EQUIP_DROP = 18;
	public static final int TYPE_ORANGE_EQUIP_MERGE = 19;
	
	/**open constellatio activity gonggao*/
    public static final int TYPE_OPEN_CONSTELLATION = 21;
    
    public static final int TYPE_DRAW_SOUL = 22;
	
	
	/**
	 * 
	 * @param sessionIds
	 * @param exceptSessionIds 指定不发送的sessionId
	 * @param message
	 */
	public static void broadcast(Collection<Long> sessionIds, Collection<Long> exceptSessionIds, Object message) {
		
		// removeAll changes the caller's sessionIds collection in place, so an unmodifiable
		// collection throws UnsupportedOperationException here.
		if (exceptSessionIds != null) {
			
			sessionIds.removeAll(exceptSessionIds);
		}
		
		broadcast(sessionIds, message);
	}

	public static void broadcast(Collection<Long> sessionIds, Object message) {	
		
		for (Long sid : sessionIds) {
			
			// An id with no live session yields null, which the single-session overload skips.
			IoSession session = SessionHolder.getSession(sid);
			broadcast(session, message);			
		}
		
	}
	
	public static void broadcast(IoSession session, Object message) {
		if (null != session) {
			if (message instanceof IoBuffer) {
				IoBuffer tmp = (IoBuffer) message;
				// duplicate gives each session its own position and limit over the shared bytes,
				// so one write does not use up the buffer for the next session.
				session.write(tmp.duplicate());
			} else {
				session.write(message);
				if (log.isDebugEnabled()) {
					log.debug(String.format("broadcast %s to session(%s)", message.toString(), session.getId()));
				}
			}
		}
	}
	
	
}
