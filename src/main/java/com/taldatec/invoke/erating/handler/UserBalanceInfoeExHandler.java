/*
 * Logs a balance query reply: the result and each subject id and balance pair read from the body.
 * Nothing is stored or sent back.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 余额查询
 */
public class UserBalanceInfoeExHandler extends AbstractPDUMessageHandler {

	@Override
	public void handleMessage(PDUMessage res, PDUMessage requestMessage) {
		IoBuffer b = IoBuffer.allocate(res.body.length);
		b.put(res.body).flip();
		// The result, a count, then count pairs of subject id and balance.
		int result = b.getInt();
		long count = b.getUnsignedInt();
		StringBuilder balances = new StringBuilder();
		// Each pair takes 8 bytes, so count 2 needs a 24-byte body. A count beyond the pairs
		// present makes getInt throw BufferUnderflowException.
		for (long i = 0; i < count; i++) {
			balances.append(b.getInt()).append(':').append(b.getInt()).append(' ');
		}
		log.info(String.format("user balance result = %s, balances = %s", result, balances));
	}

}
