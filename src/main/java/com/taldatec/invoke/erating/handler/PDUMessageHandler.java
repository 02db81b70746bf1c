/*
 * Contract for processing a response PDU together with the request PDU it answers.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

/**
 * PDU消息处理接口
 */
public interface PDUMessageHandler {

	public void handleMessage(PDUMessage responseMessage, PDUMessage requestMessage);

}
