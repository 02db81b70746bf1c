/*
 * Outbound MINA connector used to link to the front. init builds a connector with a protobuf
 * codec, a worker-thread executor and the client lifecycle listener. connect then opens a session
 * to the given address and tags it with its ip and port. init must run before connect, which
 * otherwise returns without doing anything.
 */
package com.taldatec.net.socket;

import com.taldatec.net.socket.codec.ProtoBufCommandCodecFactory;
import com.taldatec.net.socket.handler.NioHandler;

import java.net.InetSocketAddress;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.executor.ExecutorFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class NioSocketClient {

	protected IoConnector connector;

	private int ioThreadCount = 2;

	private int workThreadCount = 2;

	/**
	 * Passed to NioHandler as its session limit.
	 */
	private int maxSession = 1;

	public void init() {
		connector = new NioSocketConnector(ioThreadCount);
		// Connection attempts fail after ten seconds.
		connector.setConnectTimeoutMillis(10000);
		connector.getFilterChain().addLast("protocol", new ProtocolCodecFilter(new ProtoBufCommandCodecFactory()));
		connector.getFilterChain().addLast("exceutor", getExecutorFilter());
		connector.setHandler(new NioHandler(LifecycleListener.DEFAULT_CLIENT_LIFECYCLE_LISTENER,
				MessageInterceptor.DEFAULT_CLIENT_MESSAGE_INTERCEPTOR, maxSession));
	}

	public void connect(String ip, int port) {
		if (connector == null)
			return;

		ConnectFuture future = connector.connect(new InetSocketAddress(ip, port));
		// Blocks the caller until the attempt finishes; a failed attempt returns silently with no
		// session.
		future.awaitUninterruptibly();
		if (!future.isConnected())
			return;
		IoSession session = future.getSession();
		session.setAttribute("KEY_IP", ip);
		session.setAttribute("KEY_PROT", port);
	}

	private ExecutorFilter getExecutorFilter() {
		// No core threads and at most workThreadCount; idle workers end after 30 seconds, and
		// thread names count up from 1.
		return new ExecutorFilter(0, workThreadCount, 30L, TimeUnit.SECONDS, new ThreadFactory() {
			AtomicInteger count = new AtomicInteger(1);

			public Thread newThread(Runnable r) {
				return new Thread(r, "Client-Work-Thread-" + count.getAndIncrement());
			}
		});
	}
}
