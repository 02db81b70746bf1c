/*
 * Bridges MINA and the request handler. Each decoded request goes to IHttpHandler, and the
 * resulting response is written before the session is closed. A handling or decoding failure
 * becomes an error response, except for I/O errors, which close the session without a reply.
 */
package com.taldatec.net.http.handler;

import com.taldatec.net.http.codec.HttpRequestMessage;
import com.taldatec.net.http.codec.HttpResponseMessage;

import java.io.IOException;

import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;

/**
 * Answers each request with the handler's response and closes the connection. A failure is
 * answered 400 (bad request), 404 (no such command bean) or 500.
 */
public class HttpIoHandler extends IoHandlerAdapter {

	private static final Logger logger = LoggerFactory.getLogger(HttpIoHandler.class);

	private final IHttpHandler handler;

	public HttpIoHandler(IHttpHandler handler) {
		this.handler = handler;
	}

	@Override
	public void messageReceived(IoSession session, Object message) throws Exception {
		HttpResponseMessage response = handler.handle((HttpRequestMessage) message);
		// CLOSE closes the session only after the write completes, matching the Connection: close
		// header.
		session.write(response).addListener(IoFutureListener.CLOSE);
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
		// Connection-level I/O errors get no response, since writing to a broken session would not
		// help.
		if (cause instanceof IOException) {
			session.closeNow();
			return;
		}
		logger.error("http请求处理错误", cause);
		HttpResponseMessage response = new HttpResponseMessage();
		// For example, a missing Spring bean gives 404, a decoder exception gives 400, and
		// anything else, such as a handler runtime error, gives 500.
		response.setResponseCode(cause instanceof ProtocolDecoderException ? 400
				: cause instanceof NoSuchBeanDefinitionException ? 404 : 500);
		// String.valueOf turns a null message into the text null rather than failing.
		response.appendBody(String.valueOf(cause.getMessage()));
		session.write(response).addListener(IoFutureListener.CLOSE);
	}
}
