/*
 * Encodes an HttpResponseMessage into one buffer: an HTTP/1.1 status line, Content-Type with
 * charset, Content-Length, a UTC Date and Connection: close, followed by the body bytes.
 */
package com.taldatec.net.http.codec;

import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * Writes an HttpResponseMessage as an HTTP/1.1 response; the body is encoded with defaultEncoding
 * and the connection is closed after it.
 */
public class HttpResponseEncoder extends ProtocolEncoderAdapter {

	public static String defaultEncoding = "UTF-8";

	@Override
	public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
		HttpResponseMessage response = (HttpResponseMessage) message;
		// Encoding the body first lets Content-Length count bytes rather than chars: "é" in UTF-8
		// is 2 bytes.
		byte[] body = response.getBody().getBytes(defaultEncoding);
		StringBuilder head = new StringBuilder();
		head.append("HTTP/1.1 ").append(response.getResponseCode()).append(' ').append(reason(response.getResponseCode())).append("\r\n");
		head.append("Content-Type: ").append(response.getContentType()).append("; charset=").append(defaultEncoding).append("\r\n");
		head.append("Content-Length: ").append(body.length).append("\r\n");
		// RFC 1123 format in UTC gives the GMT date that HTTP expects.
		head.append("Date: ").append(DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC))).append("\r\n");
		head.append("Connection: close\r\n\r\n");
		byte[] headBytes = head.toString().getBytes(StandardCharsets.ISO_8859_1);

		IoBuffer buffer = IoBuffer.allocate(headBytes.length + body.length);
		buffer.put(headBytes);
		buffer.put(body);
		// flip sets the limit to the bytes written and the position to 0, so the whole response is
		// sent.
		buffer.flip();
		out.write(buffer);
	}

	private static String reason(int code) {
		switch (code) {
		case 200: return "OK";
		case 400: return "Bad Request";
		case 404: return "Not Found";
		case 500: return "Internal Server Error";
		// Any code not listed still gets a reason phrase, Status.
		default: return "Status";
		}
	}
}
