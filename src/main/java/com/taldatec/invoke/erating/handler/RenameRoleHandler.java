/*
 * Reads and discards the leading 4-byte int of the rename-role response, then takes the Integer
 * under "type" from the request data; nothing is sent or changed.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 角色改名
 */
public class RenameRoleHandler extends AbstractPDUMessageHandler {
	
	public static final int RENAME_ROLE_TYPE_BIND = 1;//首次绑定角色名
	public static final int RENAME_ROLE_TYPE_REANME = 2;//角色改名
	public static final int BIND_NAME_FLAG = 1;

	@Override
	public void handleMessage(PDUMessage responseMessage,
			PDUMessage requestMessage) {
		byte[] body = responseMessage.body;
		IoBuffer buffer = IoBuffer.allocate(body.length);
		buffer.put(body);
		buffer.flip();
		buffer.getInt();
		// The request data must be a Map, or this cast throws ClassCastException.
		Map<String,Object> params = (Map<String, Object>) requestMessage.data;
		Integer type = (Integer) params.get("type");
	}

}
