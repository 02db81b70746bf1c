package com.taldatec.net.modular;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;

/**
 * Wraps a logger so that each message starts with the session id, the remote address and the
 * user id bound to the session.
 */
public class LoggerProxy implements InvocationHandler {

	private final Logger target;
	private final IoSession session;

	public LoggerProxy(Logger target, IoSession session) {
		this.target = target;
		this.session = session;
	}

	public <T> T getProxy(Class<T> type, ClassLoader classLoader, Class<?>[] interfaces) {
		return type.cast(Proxy.newProxyInstance(classLoader, interfaces, this));
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (session != null && args != null && args.length > 0 && args[0] instanceof String) {
			args[0] = "[session:" + session.getId() + " " + session.getRemoteAddress() + " userId:"
					+ session.getAttribute("KEY_PLAYER_ID") + "] " + args[0];
		}
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
