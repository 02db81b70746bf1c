/*
 * Supplies MINA's codec filter with a new ProtoBufCommandDecoder on each request and no encoder;
 * outgoing messages are buffers already built by MessageHelper.encode.
 */
package com.taldatec.net.socket.codec;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class ProtoBufCommandCodecFactory implements ProtocolCodecFactory {
	public ProtocolDecoder getDecoder(IoSession session) throws Exception {
		return new ProtoBufCommandDecoder();
	}

	public ProtocolEncoder getEncoder(IoSession session) throws Exception {
		return null;
	}

}
