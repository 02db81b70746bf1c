/*
 * Handles its response type by doing nothing: neither message is read.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

public class ActivityItemQueryHandler extends AbstractPDUMessageHandler{

	@Override
	public void handleMessage(PDUMessage res, PDUMessage requestMessage) {
	}

}
