/*
 * Checks the four-byte result of a data-report response against SUCCESS and logs any other value
 * as an error.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

public class DataReportResHandler extends AbstractPDUMessageHandler {

	@Override
	public void handleMessage(PDUMessage res, PDUMessage requestMessage) {
		byte[] body = res.body;
		IoBuffer b = IoBuffer.allocate(body.length);
		b.put(body);
		b.flip();
		int result = b.getInt();
		
		if(result!=ErrorCodeDefData.SUCCESS){
			log.error(String.format("data report result : %s", result));
		}
	}

	/**
	 * Stand-alone entry point that only prints 268448515 in hexadecimal; handleMessage never calls
	 * it.
	 */
	public static void main(String[] args){
		System.out.println(Long.toHexString(268448515L));
	}
}
