/*
 * Hook that decides per message whether to intercept it; both shared instances return false, so
 * every message passes.
 */
package com.taldatec.net.socket;

import com.taldatec.net.socket.codec.IMessage;

public interface MessageInterceptor {
	/**
	 * Server default, handed to NioHandler by NioSocketServer.
	 */
	public static final MessageInterceptor DEFAULT_SERVER_MESSAGE_INTERCEPTOR = new MessageInterceptor() {
		@Override
		public boolean intercept(IMessage message) {
			// ignore
			return false;
		}
	};

	public static final MessageInterceptor DEFAULT_CLIENT_MESSAGE_INTERCEPTOR = new MessageInterceptor() {
		@Override
		public boolean intercept(IMessage message) {
			// ignore
			return false;
		}
	};

	/**
	 * 消息拦截器
	 * 
	 * @param message
	 * @return 返回true拦截消息,否则不拦截
	 */
	boolean intercept(IMessage message);

}
