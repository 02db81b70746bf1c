/*
 * Logs the result code of a register-with-id reply. Only the body's first 4 bytes are read, and a
 * shorter body throws.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

public class UserRegistWithIdHandler extends AbstractPDUMessageHandler {

	@Override
	public void handleMessage(PDUMessage res, PDUMessage requestMessage) {
		IoBuffer b = IoBuffer.allocate(res.body.length);
		b.put(res.body).flip();
		int result = b.getInt();
		log.info(String.format("user regist with id result = %s", result));
	}

}
