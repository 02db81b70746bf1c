package com.taldatec.net.util;

import org.apache.mina.core.session.IoSession;

/**
 * The game client sessions, as managed by the acceptor of the "server" bean.
 */
public class SessionHolder {

	public static IoSession getSession(long sessionId) {
		return SpringContextHolder.getServer().getAcceptor().getManagedSessions().get(sessionId);
	}

	public static int getSessionCount() {
		return SpringContextHolder.getServer().getAcceptor().getManagedSessionCount();
	}
}
