/*
 * Logs the result, the balance and the request's role ID for this response at info level, whatever
 * the result.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

public class DeleteUserIBPayHandler extends AbstractPDUMessageHandler{

	@Override
	public void handleMessage(PDUMessage res, PDUMessage requestMessage) {
		
		IoBuffer b = IoBuffer.allocate(res.body.length);
		b.put(res.body);
		b.flip();
		int result = b.getInt();
		// Read as unsigned 32-bit and widened to long, so the logged balance is never negative.
		long balance = b.getUnsignedInt();
		long roleid = requestMessage.roleId;
		log.info(String.format("DeleteUserIBPayHandler result=%s,balance=%s,roleid=%s",result,balance,roleid));
		
		if(result != 1){
			return;
		}
	}
}
