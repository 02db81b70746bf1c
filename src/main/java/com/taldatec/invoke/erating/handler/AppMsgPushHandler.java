/*
 * Reads the four-byte result at the start of a push response and logs it only when it is not 1.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

public class AppMsgPushHandler extends AbstractPDUMessageHandler {

	@Override
	public void handleMessage(PDUMessage res, PDUMessage requestMessage) {
		byte[] body = res.body;
		// The body is copied into a flipped buffer so getInt reads from its first byte.
		IoBuffer b = IoBuffer.allocate(body.length);
		b.put(body).flip();
		int result = b.getInt();
		//result 1表示成功
		if(result != 1){
			log.info("AppMsgPushHandler resultCode = "+result);
		}
	}

}
