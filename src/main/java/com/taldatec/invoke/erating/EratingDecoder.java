package com.taldatec.invoke.erating;

import org.apache.mina.core.buffer.AbstractIoBuffer;
import org.apache.mina.core.buffer.BufferDataException;
import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * Splits the byte stream into whole erating frames and passes each on as its own buffer, still
 * starting with its 2-byte length prefix.
 */
public class EratingDecoder extends CumulativeProtocolDecoder {
	
	public static final int ERATING_PREFIX_LEN = 2;
	
	/**
	 * With a 2-byte prefix the length read is at most 65535, so this limit only binds for 4-byte
	 * prefixes.
	 */
	public static final int ERATING_MAX_DATA_LEN = 4194304;   //4M

	@Override
	protected boolean doDecode(IoSession session, IoBuffer in,
			ProtocolDecoderOutput out) throws Exception {
		if(prefixedDataAvailable((AbstractIoBuffer)in, EratingDecoder.ERATING_PREFIX_LEN , EratingDecoder.ERATING_MAX_DATA_LEN )){
			// mark/reset only peeks at the length, so the copied frame keeps its prefix, which
			// EratingClientHandler reads again.
			in.mark();
			int totalLen = in.getUnsignedShort();
			in.reset();
			byte[] bytes = new byte[totalLen];
			in.get(bytes);
			// The copy holds exactly one frame; returning true lets the cumulative decoder try
			// again on any bytes left over.
			IoBuffer b = IoBuffer.allocate(bytes.length);
			b.put(bytes);
			b.flip();
			out.write(b);
			return true;
		}
		// Too few bytes so far; the decoder waits for more data.
		return false;
	}

	/**
	 * Returns <tt>true</tt> if and only if the buffer contains the length prefix of the specified
	 * <tt>prefixLength</tt> and at least as many remaining bytes as that length states.
	 * The length read from the prefix is the whole length of the message, including the prefix itself.
	 * 
	 * @throws IllegalArgumentException
	 *            if <tt>prefixLength</tt> is not 1, 2 or 4
	 * @throws BufferDataException
	 *            if the retrieved data length is negative or exceeds <tt>maxDataLength</tt>
	 */
	private boolean prefixedDataAvailable(AbstractIoBuffer in,
			int prefixLength, int maxDataLength) {
		if (in.remaining() < prefixLength) {
			return false;
		}

		int dataLength;
		// Absolute gets read the prefix without moving the buffer position.
		switch (prefixLength) {
		case 1:
			dataLength = in.getUnsigned(in.position());
			break;
		case 2:
			dataLength = in.getUnsignedShort(in.position());
			break;
		case 4:
			dataLength = in.getInt(in.position());
			break;
		default:
			throw new IllegalArgumentException("prefixLength: " + prefixLength);
		}

		if (dataLength < 0 || dataLength > maxDataLength) {
			throw new BufferDataException("dataLength: " + dataLength);
		}

		return in.remaining() >= dataLength;
	}

}
