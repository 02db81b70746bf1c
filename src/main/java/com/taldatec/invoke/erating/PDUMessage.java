package com.taldatec.invoke.erating;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * One erating frame: 2-byte total length, 1-byte version, 1-byte remainPackages, then commandId,
 * sequenceId, gameId and gatewayId as unsigned 32-bit values, the body, a 2-byte resv and a 2-byte
 * checkSum, all big-endian, as EratingClientHandler parses it. The fields below body are context
 * kept with a sent request for its reply handler; they never go on the wire.
 */
public class PDUMessage {

	private static final AtomicLong SEQUENCE = new AtomicLong();

	public int totalLength;
	public short version;
	public short remainPackages;
	public long commandId;
	public long sequenceId;
	public long gameId;
	public long gatewayId;
	public byte[] body;
	public short resv;
	public int checkSum;

	public Object data;
	public long sessionId;
	public long userId;
	public long roleId;
	/** how many times toData was called, i.e. how often the message was sent */
	public int count;

	/**
	 * A new request with the next sequence id, kept within the unsigned 32-bit range so that the
	 * echoed id of the reply compares equal.
	 */
	public static PDUMessage createMessage(long commandId, long gameId, long gatewayId) {
		PDUMessage m = new PDUMessage();
		m.commandId = commandId;
		m.gameId = gameId;
		m.gatewayId = gatewayId;
		m.sequenceId = SEQUENCE.incrementAndGet() & 0xFFFFFFFFL;
		return m;
	}

	/**
	 * The whole frame in one flipped buffer; a null body is sent empty.
	 */
	public List<IoBuffer> toData() {
		int bodyLength = body == null ? 0 : body.length;
		totalLength = 24 + bodyLength;
		IoBuffer b = IoBuffer.allocate(totalLength);
		b.putShort((short) totalLength);
		b.put((byte) version);
		b.put((byte) remainPackages);
		b.putInt((int) commandId);
		b.putInt((int) sequenceId);
		b.putInt((int) gameId);
		b.putInt((int) gatewayId);
		if (body != null) {
			b.put(body);
		}
		b.putShort(resv);
		b.putShort((short) checkSum);
		b.flip();
		count++;
		return Collections.singletonList(b);
	}

	@Override
	public String toString() {
		return String.format("PDUMessage[command=0x%08x, sequence=%d, game=%d, gateway=%d, body=%d bytes, userId=%d, roleId=%d]",
				commandId, sequenceId, gameId, gatewayId, body == null ? 0 : body.length, userId, roleId);
	}
}
