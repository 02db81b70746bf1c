/*
 * Logs a cash exchange reply's result with the buyer's and seller's balances; no state changes.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

public class UserCashExchangeHandler extends AbstractPDUMessageHandler {

	@Override
	public void handleMessage(PDUMessage res, PDUMessage requestMessage) {
		IoBuffer b = IoBuffer.allocate(res.body.length);
		b.put(res.body).flip();
		// The result, then the buyer and seller balances as unsigned 32-bit values.
		int result = b.getInt();
		// getUnsignedInt returns a long, so FF FF FF FF reads as 4294967295, not -1.
		long buyerBalance = b.getUnsignedInt();
		long sellerBalance = b.getUnsignedInt();
		log.info(String.format("user cash exchange result = %s, buyer balance = %s, seller balance = %s", result, buyerBalance, sellerBalance));
	}

}
