/*
 * Logs the result of an activity item deduction. Only the result is read from the reply body, so
 * the roleId, activity_id, item_code and num come from the request message the reply was matched
 * to.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 扣除活动物品
 */
public class UserItemMinusHandler extends AbstractPDUMessageHandler {

	@Override
	public void handleMessage(PDUMessage res, PDUMessage requestMessage) {
		IoBuffer b = IoBuffer.allocate(res.body.length);
		b.put(res.body).flip();
		int result = b.getInt();
		// data holds the activity_id, item_code and num of the request.
		Map<String, String> d = (Map<String, String>) requestMessage.data;
		// Map.get returns null for a key the request did not set, and the log then prints null.
		log.info(String.format("user item minus result = %s, roleId = %s, activity_id = %s, item_code = %s, num = %s", result,
				requestMessage.roleId, d.get("activity_id"), d.get("item_code"), d.get("num")));
	}

}
