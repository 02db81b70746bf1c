package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 角色下线
 */
public class UserLogoutHandler extends AbstractPDUMessageHandler {

	@Override
	public void handleMessage(PDUMessage res, PDUMessage requestMessage) {
		IoBuffer b = IoBuffer.allocate(res.body.length);
		b.put(res.body).flip();
		// The player has already gone offline, so a failure is only logged.
		int result = b.getInt();
		if (result != 1) {
			log.error(String.format("user logout result = %s, userId = %s, roleId = %s", result, requestMessage.userId, requestMessage.roleId));
		}
	}

}
