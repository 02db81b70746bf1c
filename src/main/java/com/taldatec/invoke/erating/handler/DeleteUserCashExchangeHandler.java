/*
 * Reads the result and two unsigned 32-bit balances from this response; none of these values is
 * used afterwards.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

public class DeleteUserCashExchangeHandler extends AbstractPDUMessageHandler {

	@Override
	public void handleMessage(PDUMessage res, PDUMessage requestMessage) {
		byte[] body = res.body;
		IoBuffer b = IoBuffer.allocate(body.length);
		b.put(body).flip();

		int result = b.getInt();
		// The cast to int wraps large values: 3000000000 becomes -1294967296.
		int buyerBalance  = (int)b.getUnsignedInt();
		int sellerBalance = (int) b.getUnsignedInt();
	}

}
