/*
 * Supplies the MINA codec pair that turns bytes into HttpRequestMessage and HttpResponseMessage
 * into bytes.
 */
package com.taldatec.net.http.codec;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class HttpServerProtocolCodecFactory implements ProtocolCodecFactory {

	/**
	 * One encoder and one decoder serve every session; CumulativeProtocolDecoder keeps partial
	 * bytes in the session, not in the decoder.
	 */
	private final ProtocolEncoder encoder = new HttpResponseEncoder();
	private final ProtocolDecoder decoder = new HttpRequestDecoder();

	@Override
	public ProtocolEncoder getEncoder(IoSession session) throws Exception {
		return encoder;
	}

	@Override
	public ProtocolDecoder getDecoder(IoSession session) throws Exception {
		return decoder;
	}
}
