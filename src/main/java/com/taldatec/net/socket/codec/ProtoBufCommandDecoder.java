/*
 * Decodes frames from MINA's accumulated input by delegating to MessageHelper.decode. Returning
 * false makes the base class wait for more bytes, and true makes it try again on what remains. Any
 * decode error closes the session immediately and is rethrown.
 */
package com.taldatec.net.socket.codec;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProtoBufCommandDecoder extends CumulativeProtocolDecoder {
	
	@Override
	protected boolean doDecode(IoSession session, IoBuffer in,ProtocolDecoderOutput out) throws Exception {
		try{
			IMessage message = MessageHelper.decode(in);
			if (message==null) {
				return false;
			}
			out.write(message);
			return true;
		}catch (Exception e) {
			log.error(String.format("Decode data error,will close session!"), e);					
			session.close(true);
			throw e;
		}
	}
	

	protected final static Logger log = LoggerFactory.getLogger(ProtoBufCommandDecoder.class);
}
