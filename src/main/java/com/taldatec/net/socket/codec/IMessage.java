/*
 * Read-only accessors for a framed message: length, id, client and server sequences, extend word,
 * body, type and owning player.
 */
package com.taldatec.net.socket.codec;

import com.taldatec.net.player.BasePlayer;

public interface IMessage {
	public int getMessageLen();

	public int getMessageId();
	
	public int getClientSequence();
	
	public int getServerSequence();
	
	public int getExtend();

	public byte[] getBody();

	public Message.MessageType getMessageType();
	
	public BasePlayer getOwner();
}
