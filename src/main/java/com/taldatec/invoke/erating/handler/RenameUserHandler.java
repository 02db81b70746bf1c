/*
 * Reads the leading 4-byte result of a user-rename response and logs it at info level whatever its
 * value; no player state changes.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 玩家改名
 */
public class RenameUserHandler extends AbstractPDUMessageHandler {

	@Override
	public void handleMessage(PDUMessage responseMessage, PDUMessage requestMessage) {
		// 拼装byte数据
		byte[] body = responseMessage.body;
		IoBuffer buffer = IoBuffer.allocate(body.length);
		buffer.put(body).flip();
		int result = buffer.getInt();
		log.info(String.format("rename user result : %s", result));
	}

}
