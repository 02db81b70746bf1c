/*
 * Logs the first four-byte integer of a bind response at info level, whatever its value. Nothing
 * else in the body is read.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

public class BindResHandler extends AbstractPDUMessageHandler {

	@Override
	public void handleMessage(PDUMessage res, PDUMessage requestMessage) {
		byte[] body = res.body;
		IoBuffer b = IoBuffer.allocate(body.length);
		b.put(body);
		b.flip();
		int result = b.getInt();
		log.info(String.format("bind result = %s",result));
	}

}
