/*
 * Manages one outgoing MINA TCP connection whose codec and description come from a subclass. init
 * builds the connector with a codec filter, then a worker-pool executor filter, then the handler,
 * and starts connect(). connect() retries on a background thread every 5 seconds until it gets a
 * session, the connector is gone or LogicServer reports END. The session it gets is kept in a
 * shared field used by send and destroy. The default listener schedules another connect() when
 * that session is destroyed.
 */
package com.taldatec.invoke.socket;

import com.taldatec.logicserver.LogicServer;
import com.taldatec.net.socket.ServerStateEnume;

import java.net.InetSocketAddress;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.service.IoService;
import org.apache.mina.core.service.IoServiceListener;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.filter.executor.ExecutorFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 连接socket
 */
public abstract class AbstractClient {

    /**
     * server ip
     */
    protected String ip;

    /**
     * server port
     */
    protected int    port;

    /**
     * server session
     */
    protected IoSession session;

    /**
     * connector
     */
    protected IoConnector connector;

    /**
     * 消息处理handler
     */
    protected IoHandler ioHandler;

    /**
     * 收发消息线程数
     */
    protected int ioThreadCount = 2;

    /**
     * 逻辑线程数
     */
    protected int workThreadCount = 2;

    /**
     * 线程名称
     */
    protected String threadName;

    /**
     * 是否断开连接
     */
    protected boolean disconnected = false;

    protected final static Logger log = LoggerFactory.getLogger(AbstractClient.class);

    /**
     * 该常量决定接发包最大长度，默认设置1mb，如果接发包超过这个长度，设置为 m*1048576
     */
    public static final int MAX_OBJECT_SIZE = 1048576;

    /**
     * Call this only after setting ip, port, handler, thread counts and thread name, because they
     * are read here. Because the codec filter comes before the executor filter, decoding runs on
     * the connector's I/O threads and only decoded messages reach the worker pool. connect() runs
     * only when getIoServiceListener returns non-null; the default builds a new listener on each
     * call.
     */
    public void init() {
        connector = new NioSocketConnector(getIoThreadCount());
        connector.setConnectTimeoutMillis(10000);
        connector.getFilterChain().addLast("protocol",
                new ProtocolCodecFilter(getProtocolCodecFactory()));
        connector.getFilterChain().addLast("exceutor", getExecutorFilter());
        connector.setHandler(getIoHandler());
        if (getIoServiceListener() != null) {
            connector.addListener(getIoServiceListener());
            connect();
        }
    }

    /**
     * The pool starts with no core threads and grows up to workThreadCount, ending idle threads
     * after 30 seconds. Threads are named threadName, a dash and a counter from 1: for "client"
     * that is "client-1", "client-2".
     */
    private ExecutorFilter getExecutorFilter() {
        return new ExecutorFilter(0, getWorkThreadCount(), 30, TimeUnit.SECONDS,
                new ThreadFactory() {

                    AtomicInteger count = new AtomicInteger(1);

                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, getThreadName() + "-" + count.getAndIncrement());
                    }

                });
    }

    /**
     * Runs on its own thread so that init and the listener return at once. If the attempt failed
     * or hit the 10-second timeout, getSession throws; the catch then logs and sleeps 5 seconds
     * before the next pass. On success the session field is replaced, onConnectSuccess runs on
     * this thread and the loop ends.
     */
    protected void connect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The exit check opens every pass, so destroy() (which nulls the connector) or
                // LogicServer.close() stops further retries.
                while (true) {
                    try {
                        // 如果服务器关闭了就跳出去
                        if (connector == null || LogicServer.getState() == ServerStateEnume.END) {
                            break;
                        }
                        ConnectFuture future =
                                connector.connect(new InetSocketAddress(getIp(), getPort()));
                        future.awaitUninterruptibly();
                        session = future.getSession();
                        log.info(String.format("connect %s %s:%s success", getServerDesc(), getIp(),
                                getPort()));
                        onConnectSuccess(session);
                        break;
                    } catch (Exception e) {
                        log.error(String.format("connect %s %s:%s fail", getServerDesc(), getIp(),
                                getPort()), e.getMessage());
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e1) {
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Hook for subclasses, called on the connect thread just after the session field is set.
     */
    public void onConnectSuccess(IoSession session) {
    }

    /**
     * 重新建立一条连接
     *
     * @param isBlocking read是否阻塞
     * @return 返回新建立的session
     */
    public IoSession getConnectionSession(boolean isBlocking) {
        // Opens an extra session that goes back to the caller and is not stored, so send() and
        // destroy() never touch it and the caller must close it. It returns null on failure.
        // setUseReadOperation(true) lets the caller read with session.read().
        IoSession session = null;
        try {
            ConnectFuture future = connector.connect(new InetSocketAddress(ip, port));
            future.awaitUninterruptibly();
            session = future.getSession();
            session.getConfig().setUseReadOperation(isBlocking);
        } catch (Exception e) {
            log.error("connect server fail!");
            log.error("", e);
            // A session exists here only if the failure came after getSession, so this half-set-up
            // session is closed before null is returned.
            if (session != null) {
                session.close(true);
                session = null;
            }
        }
        return session;
    }

    /**
     * Closes the session at once, without flushing queued writes. With the connector nulled, any
     * connect() started later, including the one the listener schedules for this close, exits on
     * its first check.
     */
    public void destroy() {
        if (session != null) {
            session.close(true);
            session = null;
        }
        if (connector != null) {
            connector.dispose();
            connector = null;
        }
    }

    /**
     * Messages are dropped silently while there is no session, for example before the first
     * connect succeeds.
     */
    public void send(Object message) {
        if (session != null) {
            session.write(message);
        }
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public IoHandler getIoHandler() {
        return ioHandler;
    }

    public void setIoHandler(IoHandler ioHandler) {
        this.ioHandler = ioHandler;
    }

    /**
     * An override that returns null skips both listener registration and the automatic connect in
     * init.
     */
    public IoServiceListener getIoServiceListener() {
        return new DefaultIoServiceListener();
    }

    /**
     * 设置ProtocolCodecFactory
     */
    public abstract ProtocolCodecFactory getProtocolCodecFactory();

    /**
     * 设置服务器描述
     */
    public abstract String getServerDesc();

    /**
     * maxObjectSize counts mebibytes: 2 gives a decoder limit of 2 * 1048576 = 2097152 bytes. Only
     * the decoder limit is set.
     */
    public static ObjectSerializationCodecFactory createObjectSerializationCodecFactory(
            int maxObjectSize) {
        ObjectSerializationCodecFactory objectSerializationCodecFactory =
                new ObjectSerializationCodecFactory();
        objectSerializationCodecFactory.setDecoderMaxObjectSize(MAX_OBJECT_SIZE * maxObjectSize);
        return objectSerializationCodecFactory;
    }

    class DefaultIoServiceListener implements IoServiceListener {

        @Override
        public void serviceActivated(IoService service) throws Exception {

        }

        @Override
        public void serviceDeactivated(IoService service) throws Exception {

        }

        @Override
        public void serviceIdle(IoService service, IdleStatus idleStatus) throws Exception {

        }

        @Override
        public void sessionCreated(IoSession session) throws Exception {
        }

        @Override
        public void sessionClosed(IoSession session) throws Exception {
        }

        @Override
        public void sessionDestroyed(IoSession session) throws Exception {
            log.warn(String.format("%s session is disconnected", getServerDesc()));
            disconnected = true;
            // A session carrying any non-null NO_RECONNECT attribute stays closed. Otherwise a new
            // thread waits 5 seconds and calls connect(), which then keeps retrying on its own.
            if (session.getAttribute("NO_RECONNECT") == null) {
                // 重连
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                        }
                        connect();
                    }
                }).start();
            }
        }
    }

    public int getIoThreadCount() {
        return ioThreadCount;
    }

    public void setIoThreadCount(int ioThreadCount) {
        this.ioThreadCount = ioThreadCount;
    }

    public int getWorkThreadCount() {
        return workThreadCount;
    }

    public void setWorkThreadCount(int workThreadCount) {
        this.workThreadCount = workThreadCount;
    }

    public String getThreadName() {
        return threadName;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

}
