/*
 * Checks the money-consume log response by its leading 4-byte int. Anything but 1 is logged as an
 * error with the request data cast to Long, so that data must then be a Long or null.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

public class LogMoneyConsumeHandler extends AbstractPDUMessageHandler {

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
			log.error(String.format("log money consume error, result=%s|logId=%s", result,
					(Long) requestMessage.data));
			// 电点信息消耗失败
		}
	}

}
