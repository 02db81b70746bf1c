/*
 * Holds one framed message, either built by MessageHelper from decoded input or for an outgoing
 * message, and read back by MessageHelper.encode when it is put on the wire. Fields are set only
 * by the constructors. toString turns the message id into a command name for logs, looking in the
 * client-to-server table for requests and in the server-to-client table otherwise.
 */
package com.taldatec.net.socket.codec;

import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.net.player.BasePlayer;

import java.util.Arrays;

public class Message implements IMessage {
	/**
	 * The type decides handling downstream: encode writes the client sequence only for REQUEST,
	 * and sendMessage routes QUEUE_RESPONSE through the player's response cache while other types
	 * are written directly.
	 */
	enum MessageType {
		// 请求
		REQUEST,
		// 直接返回
		DIRECT_RESPONSE,
		// 队列返回
		QUEUE_RESPONSE
	};
	/**
	 * Counts the 12 header bytes after the length prefix plus the body, so it excludes the 4-byte
	 * prefix itself.
	 */
	private int messageLen;
	private int messageId;
	private int clientSequence;
	private int serverSequence;
	private int extend;
	private byte[] body;
	private BasePlayer owner;
	private MessageType messageType;
	
	/**
	 * Leaves owner null; used for decoded requests and for direct and request messages built
	 * without a player.
	 */
	public Message(int messageLen, int messageId,int clientSequence, int serverSequence, int extend, byte[] body, MessageType messageType) {
		super();
		this.messageLen = messageLen;
		this.messageId = messageId;
		this.clientSequence = clientSequence;
		this.serverSequence = serverSequence;
		this.extend = extend;
		this.body = body;
		this.messageType = messageType;
	}
	
	public Message(int messageLen, int messageId,int clientSequence, int serverSequence, int extend, byte[] body, MessageType messageType, BasePlayer owner) {
		super();
		this.messageLen = messageLen;
		this.messageId = messageId;
		this.clientSequence = clientSequence;
		this.serverSequence = serverSequence;
		this.extend = extend;
		this.body = body;
		this.messageType = messageType;
		this.owner = owner;
	}
	
	@Override
	public int getMessageLen() {
		return messageLen;
	}

	@Override
	public int getMessageId() {
		return messageId;
	}

	public int getExtend() {
		return extend;
	}

	@Override
	public byte[] getBody() {
		return body;
	}
	
	@Override
	public MessageType getMessageType() {
		return messageType;
	}
	
	@Override
	public int getClientSequence() {
		return clientSequence;
	}

	@Override
	public int getServerSequence() {
		return serverSequence;
	}

	@Override
	public BasePlayer getOwner() {
		return owner;
	}
	public String toString(){
		StringBuffer msg = new StringBuffer();
		if (messageType == MessageType.REQUEST) {
			C2S_CommandEnum command = C2S_CommandEnum.getEnumById(messageId);
			if (command != null) {
				msg.append(command).append(":").append(command.getDes());
			} else {
				msg.append("null");
			}
		} else {
			S2C_CommandEnum command = S2C_CommandEnum.getEnumById(messageId);
			if (command != null) {
				msg.append(command).append(":").append(command.getDes());
			} else {
				msg.append("null");
			}
		}
		msg.append(" [messageLen=").append(messageLen)
			.append(", messageId=").append(messageId)
			.append(", clientSequence=").append(clientSequence)
			.append(", serverSequence=").append(serverSequence);
		// Extend, full body bytes, owner and type are appended only when the detailed-log constant
		// equals 1.
		if(ConstantDefData.NOHUP_LOG_DETAILED==1){
			msg.append(", extend=").append(extend)
				.append(", body=").append(Arrays.toString(body))
				.append(", owner=").append(owner)
				.append(", messageType=").append(messageType);
		}
		msg.append("]");
		return msg.toString();
	}
	
}
