/*
 * Reads the four-byte result of a role-deletion response and logs it as an error when it is not 1.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

public class DeleteRoleHandler extends AbstractPDUMessageHandler {

	@Override
	public void handleMessage(PDUMessage res, PDUMessage requestMessage) {
		byte[] body = res.body;
		IoBuffer b = IoBuffer.allocate(body.length);
		b.put(body);
		b.flip();
		int resultCode = b.getInt();
		if(resultCode != 1){
			log.error(String.format("delete role result = %s",resultCode));
		}
	}

}
