/*
 * Starts a MINA NIO acceptor that serves HTTP on the configured port. A protocol codec filter
 * decodes requests and encodes responses, and HttpIoHandler, wrapping the default handler,
 * processes them. The setters configure the server before start, and stop disposes the acceptor.
 */
package com.taldatec.net.http;

import com.taldatec.net.http.codec.HttpRequestDecoder;
import com.taldatec.net.http.codec.HttpResponseEncoder;
import com.taldatec.net.http.codec.HttpServerProtocolCodecFactory;
import com.taldatec.net.http.handler.HttpIoHandler;
import com.taldatec.net.http.handler.IHttpHandler;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpServer {
    
    private static final Logger logger = LoggerFactory.getLogger(HttpServer.class);
    
    private NioSocketAcceptor acceptor;
    private String encoding;
    private int port;
    
    private boolean isOpen;

    /**
     * Also sets the static default encoding of HttpRequestDecoder and HttpResponseEncoder, so the
     * last call applies process-wide.
     */
    public void setEncoding(String encoding) {
        this.encoding = encoding;
        HttpRequestDecoder.defaultEncoding = encoding;
        HttpResponseEncoder.defaultEncoding = encoding;
    }

    public void setAcceptor(NioSocketAcceptor acceptor) {
        this.acceptor = acceptor;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public void start() throws IOException {
        // When isOpen is false, start does nothing and leaves any acceptor from setAcceptor
        // untouched. Otherwise a new acceptor replaces it.
        if (!this.isOpen) {
            return;
        }

        try {
            logger.info("http server starting......");

            this.acceptor = new NioSocketAcceptor();
            this.acceptor.getFilterChain().addLast("protocol", new ProtocolCodecFilter(new HttpServerProtocolCodecFactory()));
            this.acceptor.setHandler(new HttpIoHandler(IHttpHandler.DEFAULT_HTTP_HANDLER));
            this.acceptor.bind(new InetSocketAddress(this.port));

            logger.info("http server start finish port:" + this.port);
        } catch (IOException e) {
            // A failed bind disposes the acceptor before the exception is rethrown to the caller.
            logger.error("start http server error", e);
            this.stop();
            throw e;
        }
    }
    
    public static void main(String args[]) throws IOException, InterruptedException {
    }

    public void stop() {
        if (this.acceptor != null) {
            this.acceptor.dispose();
        }
    }

}
