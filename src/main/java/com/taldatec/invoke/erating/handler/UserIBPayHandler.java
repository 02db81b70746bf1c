package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 元宝消费
 */
public class UserIBPayHandler extends AbstractPDUMessageHandler {

	@Override
	public void handleMessage(PDUMessage res, PDUMessage requestMessage) {
		IoBuffer b = IoBuffer.allocate(res.body.length);
		b.put(res.body).flip();
		// The body holds the result and the remaining balance as an unsigned 32-bit value.
		int result = b.getInt();
		long balance = b.getUnsignedInt();
		if (result == NOT_ENOUGH_BALANCE) {
			log.info(String.format("user ib pay not paid, balance = %s", balance));
		} else {
			log.info(String.format("user ib pay result = %s, balance = %s", result, balance));
		}
	}

}
