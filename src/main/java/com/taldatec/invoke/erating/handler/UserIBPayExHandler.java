/*
 * Decodes an IB payment response and logs its fields; no player state changes.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.invoke.erating.PDUMessage;

import org.apache.mina.core.buffer.IoBuffer;

public class UserIBPayExHandler extends AbstractPDUMessageHandler {

    @Override
    public void handleMessage(PDUMessage responseMessage, PDUMessage requestMessage) {
        // 拼装byte数据
        byte[] body = responseMessage.body;
        IoBuffer buffer = IoBuffer.allocate(body.length);
        buffer.put(body);
        buffer.flip();
        
        int result = buffer.getInt();
        // The body holds an int result, an 8-byte purchaseId, three unsigned 4-byte values and a
        // signed int balance, 28 bytes in all. The unsigned reads fill longs, so values above
        // 2147483647 stay positive.
        long purchaseId = buffer.getLong();
        long userId = buffer.getUnsignedInt();
        long roleId = buffer.getUnsignedInt();
        long costAmount = buffer.getUnsignedInt();
        int balance = buffer.getInt();
        log.info(String.format("user ib pay ex %s|%s|%s|%s|%s|%s", result, purchaseId, userId, roleId, costAmount, balance));
        long sessionRoleId = requestMessage.roleId;
    }

}
