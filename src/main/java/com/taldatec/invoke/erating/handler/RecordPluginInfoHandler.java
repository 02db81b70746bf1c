/*
 * Reads the 4-byte result of a plugin-info save request. A value other than 1 is logged at info
 * level, and no reply is sent to any player.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 保存外挂信息
 */
public class RecordPluginInfoHandler extends AbstractPDUMessageHandler {


	@Override
	public void handleMessage(PDUMessage responseMessage, PDUMessage requestMessage) {
		IoBuffer responseBuffer = IoBuffer.allocate(responseMessage.body.length);
		responseBuffer.put(responseMessage.body).flip();
		int resultCode = responseBuffer.getInt();
		if(resultCode != 1){
			//插入外挂信息错误
			log.info("RecordPluginInfoHandler resultCode = " + resultCode);
		}
	}

}
