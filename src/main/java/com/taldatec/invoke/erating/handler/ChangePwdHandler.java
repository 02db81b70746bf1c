/*
 * Reads the four-byte result at the start of a password-change response and discards it, so no
 * outcome is reported or logged.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

public class ChangePwdHandler extends AbstractPDUMessageHandler {

	@Override
	public void handleMessage(PDUMessage res, PDUMessage requestMessage) {
		byte[] body = res.body;
		IoBuffer b = IoBuffer.allocate(body.length);
		b.put(body).flip();

		b.getInt();
	}

}
