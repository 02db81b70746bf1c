/*
 * Receives the new-user-id response and returns without reading or acting on it.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

public class GetNewUserIdHandler extends AbstractPDUMessageHandler {

	@Override
	public void handleMessage(PDUMessage responseMessage, PDUMessage requestMessage) {
	}

}
