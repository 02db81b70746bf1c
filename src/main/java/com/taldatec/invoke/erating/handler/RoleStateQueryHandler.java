/*
 * Logs a role-state query response: a signed 4-byte result followed by an unsigned 4-byte state,
 * so state bytes FF FF FF FF print as 4294967295.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

public class RoleStateQueryHandler extends AbstractPDUMessageHandler {

	@Override
	public void handleMessage(PDUMessage responseMessage, PDUMessage requestMessage) {

		// 拼装byte数据
		byte[] body = responseMessage.body;
		IoBuffer buffer = IoBuffer.allocate(body.length);
		buffer.put(body);
		buffer.flip();
		int result = buffer.getInt();
		long state = buffer.getUnsignedInt();
		log.info(String.format("role state query result : %s, state : %s", result, state));
	}

}
