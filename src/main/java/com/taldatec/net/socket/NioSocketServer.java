/*
 * Inbound MINA acceptor for client connections, configured through setters and brought up by
 * start. start installs the protobuf codec ahead of the executor, so decoding happens on the I/O
 * threads and handling on the named worker threads. It also sets the reader-idle and write
 * timeouts, attaches the server lifecycle listener and binds the port. The acceptor, port and
 * thread settings must be set before start; stop disposes the acceptor.
 */
package com.taldatec.net.socket;

import com.taldatec.net.socket.codec.ProtoBufCommandCodecFactory;
import com.taldatec.net.socket.handler.NioHandler;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.executor.ExecutorFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NioSocketServer {

	private NioSocketAcceptor acceptor;

	private int port;

	private int workThreadCount;

	private int idleTime;

	/** 日志记录 */
	private static final Logger log = LoggerFactory.getLogger(NioSocketServer.class);

	private int maxSession;

	public NioSocketAcceptor getAcceptor() {
		return acceptor;
	}

	public void start() throws IOException {

		try {
			log.info("server starting......");
			acceptor.getFilterChain().addLast("protocol", new ProtocolCodecFilter(new ProtoBufCommandCodecFactory()));
			acceptor.getFilterChain().addLast("exceutor", getExecutorFilter());
			// Reader-idle events after idleTime seconds without input feed the heartbeat counter
			// in the server listener.
			acceptor.getSessionConfig().setIdleTime(IdleStatus.READER_IDLE, idleTime);
			// Writes that cannot complete within five seconds time out.
			acceptor.getSessionConfig().setWriteTimeout(5);
			acceptor.setHandler(new NioHandler(LifecycleListener.DEFAULT_SERVER_LIFECYCLE_LISTENER,
					MessageInterceptor.DEFAULT_SERVER_MESSAGE_INTERCEPTOR, maxSession));
			acceptor.setReuseAddress(true);
			acceptor.bind(new InetSocketAddress(port));
			log.info("server start finish port:" + port);
		} catch (IOException e) {
			log.error("start logic server error", e);
			// A failed bind disposes the acceptor before the exception is rethrown to the caller.
			stop();
			throw e;
		}
	}

	private ExecutorFilter getExecutorFilter() {
		return new ExecutorFilter(0, workThreadCount, 30L, TimeUnit.SECONDS, new ThreadFactory() {
			AtomicInteger count = new AtomicInteger(1);

			public Thread newThread(Runnable r) {
				return new Thread(r, "Server-Work-Thread-" + count.getAndIncrement());
			}
		});
	}

	public void stop() {
		if (acceptor != null) {
			acceptor.dispose();
		}
	}

	public void setAcceptor(NioSocketAcceptor acceptor) {
		this.acceptor = acceptor;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setWorkThreadCount(int workThreadCount) {
		this.workThreadCount = workThreadCount;
	}

	public void setIdleTime(int idleTime) {
		this.idleTime = idleTime;
	}

	public void setMaxSession(int maxSession) {
		this.maxSession = maxSession;
	}

}
