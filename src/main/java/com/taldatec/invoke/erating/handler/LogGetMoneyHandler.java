/*
 * Checks the money-get log response: a leading 4-byte int of 1 means success. Any other value is
 * logged with the request data, which must then be a Long log id.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

public class LogGetMoneyHandler extends AbstractPDUMessageHandler {

	@Override
	public void handleMessage(PDUMessage responseMessage, PDUMessage requestMessage) {
		// 拼装byte数据
		byte[] body = responseMessage.body;
		IoBuffer buffer = IoBuffer.allocate(body.length);
		buffer.put(body).flip();

		/**
		 * reserved int(4) 返回1， 表示成功,返回其他表示失败
		 */
		int result = buffer.getInt();
		if (result != 1) {
			log.error(String.format("log get money error, result=%s|logId=%s", result, (Long) requestMessage.data));
		}
	}

}
