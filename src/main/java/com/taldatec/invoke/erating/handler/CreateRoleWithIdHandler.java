/*
 * Reads the four-byte result of a create-role-with-id response and logs it as an error only when
 * it is not 1. The rest of the body is ignored.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

public class CreateRoleWithIdHandler extends AbstractPDUMessageHandler{

	@Override
	public void handleMessage(PDUMessage res, PDUMessage requestMessage) {
		byte[] body = res.body;
		IoBuffer b = IoBuffer.allocate(body.length);
		b.put(body);
		b.flip();
		int result = b.getInt();
		
		if(result != 1){
			log.error(String.format("create role with id result = %s",result));
		}
	}

}
