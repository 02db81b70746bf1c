/*
 * Converts between wire frames and Message objects and builds outgoing messages. A frame is a
 * 4-byte length, then message id, sequence and extend as ints, then the body; the length counts
 * everything after itself. sendMessage hands queued responses to the player's response cache,
 * which writes them and keeps them for replay, and writes other messages at once.
 */
package com.taldatec.net.socket.codec;

import com.google.protobuf.GeneratedMessage;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.socket.command.ResponseCommand;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.buffer.BufferDataException;
import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MessageHelper {
	private static final Logger logger = LoggerFactory.getLogger(MessageHelper.class);
	// 扩展位
	private final static int EXTEND = 0;
	
	public static IMessage decode(IoBuffer in) {
		IMessage message = null;
		try{
			// MINA's check returns false until the 4-byte prefix and that many following bytes are
			// buffered, without moving the position, so decoding resumes when more input arrives;
			// a prefix above 4096*1024 or below zero throws instead.
			if(in.prefixedDataAvailable(4, 4096 * 1024)){
				System.nanoTime();
				int messageLen = in.getInt(); 
				// A length under 12 cannot hold the three header ints, so the frame is rejected
				// and the exception path closes the session.
				if (messageLen < 4 + 4 + 4) {
					throw new BufferDataException("messageLen: " + messageLen);
				}
				int messageId = in.getInt();
				int sequence = in.getInt();
				int extend = in.getInt(); 
				// Example: a length of 32 gives a 20-byte body, so 36 bytes are consumed in total.
				int bodyLen = messageLen - 4 - 4 - 4;
				byte[] body = new byte[bodyLen];
				in.get(body);
				
				// The wire sequence becomes the client sequence; server sequence is 0 and no owner
				// is attached.
				message = new Message(messageLen, messageId, sequence, 0, extend, body, Message.MessageType.REQUEST);
			}	
			return message;
		}catch(Exception e){
			logger.error(String.format("Decode data error,will close session!"), e);	
			throw e;
		}
		
	}
	
	public static IoBuffer encode(IMessage message) {
		int messageLen = message.getMessageLen(); 
		int messageId = message.getMessageId();
		int clientSequence = message.getClientSequence();
		int serverSequence = message.getServerSequence();
		int extend = message.getExtend();
		byte[]body = message.getBody();
		// The extra 4 bytes hold the length prefix, which messageLen does not count.
		int totalSize = messageLen + 4;
		IoBuffer buf = IoBuffer.allocate(totalSize, false);
		
		buf.putInt(messageLen);
		buf.putInt(messageId);
		// Requests echo the client's sequence in the third field; both response types carry the
		// server sequence there.
		if (message.getMessageType() == Message.MessageType.REQUEST) {
			buf.putInt(clientSequence);
		} else {
			buf.putInt(serverSequence);
		}
		buf.putInt(extend);
		buf.put(body);
		buf.flip();
		return buf;
	}
	
	public static IMessage buildQueueResultRepMessage(int messageId, int resultCode, BasePlayer owner) {
		S2C_Protocol.S2CResultCode codeMsg = S2C_Protocol.S2CResultCode.newBuilder().setResultCode(resultCode).build();
		byte[] body = codeMsg.toByteArray();
		int messageLen = 12 + body.length;
		// Each queued build advances the owner's server sequence, so responses are numbered in
		// build order.
		return new Message(messageLen, messageId, owner.getClientSequence(), 
				owner.getServerSequence().incrementAndGet(), EXTEND, body, Message.MessageType.QUEUE_RESPONSE, owner);
	}
	
	public static IMessage buildQueueErrorRepMessage(int errorCode, BasePlayer owner) {
		S2C_Protocol.S2CErrorCode codeMsg = S2C_Protocol.S2CErrorCode.newBuilder().setErrorCode(errorCode).build();
		byte[] body = codeMsg.toByteArray();
		int messageLen = 12 + body.length;
		return new Message(messageLen, S2C_CommandEnum.S2C_ERROR_CODE.getId(), owner.getClientSequence(), owner.getServerSequence().incrementAndGet(), EXTEND, body, Message.MessageType.QUEUE_RESPONSE, owner);
	}
	
	public static IMessage buildQueueRepMessage(int messageId, GeneratedMessage pbData, BasePlayer owner) {
		byte[] body = pbData == null ? new byte[0] : pbData.toByteArray();
		int messageLen = 12 + body.length;
		return new Message(messageLen, messageId, owner.getClientSequence(), owner.getServerSequence().incrementAndGet(), EXTEND, body, Message.MessageType.QUEUE_RESPONSE, owner);
	}
	
	public static IMessage buildDirectRepMessage(int messageId, GeneratedMessage pbData) {
		byte[] body = pbData == null ? new byte[0] : pbData.toByteArray();
		int messageLen = 12 + body.length;
		return new Message(messageLen, messageId, 0, -1, EXTEND, body, Message.MessageType.DIRECT_RESPONSE);
	}
	
	public static IMessage buildReqMessage(int messageId, int clientSequence, GeneratedMessage pbData) {
		byte[] body = pbData == null ? new byte[0] : pbData.toByteArray();
		int messageLen = 12 + body.length;
		return new Message(messageLen, messageId, clientSequence, -1, EXTEND, body, Message.MessageType.REQUEST);
	}
	
	public static void sendMessage(IoSession session, IMessage message) {
		if (session == null) {
			return;
		}
		Message.MessageType messageType = message.getMessageType();
		switch (messageType) {
		case QUEUE_RESPONSE:
			BasePlayer owner = message.getOwner();
			int repMessageId = message.getMessageId();
			// Clears the request queue's task id once a queued response with the same id is sent;
			// PlayerCommandTask reads this id when deciding whether to send its confirmation.
			if(repMessageId==owner.reqCommandTaskQueue.taskId){
				owner.reqCommandTaskQueue.taskId=-1;
			}
			// The write goes to owner.session through the response queue, which also caches the
			// command under its client sequence; the session argument here only serves the null
			// check.
			new ResponseCommand(owner.getRepCommandTaskQueue(), message, owner.session).getIn();
			break;
		default:
			session.write(encode(message));
			break;
		}	
	}
	
}
