/*
 * Decodes a byte stream into request messages. Each call looks for the end of the head, reads
 * Content-Length and Content-Type, waits until the whole body has arrived, and then consumes
 * exactly one request. The query string and any form body are merged into one parameter map. The
 * decoded path, with its slashes trimmed, becomes the context. Returning false leaves the buffer
 * position untouched, so CumulativeProtocolDecoder keeps the bytes and calls again when more
 * arrive.
 */
package com.taldatec.net.http.codec;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * Decodes an HTTP/1.x request (GET or POST) into an HttpRequestMessage once its head and its
 * Content-Length bytes of body have arrived. defaultEncoding decodes the %-escaped parameters.
 */
public class HttpRequestDecoder extends CumulativeProtocolDecoder {

	public static String defaultEncoding = "UTF-8";

	/**
	 * Blank line ending the head; the body starts right after its 4 bytes.
	 */
	private static final byte[] HEAD_END = { '\r', '\n', '\r', '\n' };

	@Override
	protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
		int start = in.position();
		// Uses absolute reads only, so the position stays at start until the whole request is
		// present.
		int headEnd = indexOf(in, start, HEAD_END);
		if (headEnd < 0) return false;

		// ISO-8859-1 maps each byte to one char, so a head string never fails to decode.
		String head = new String(bytes(in, start, headEnd - start), StandardCharsets.ISO_8859_1);
		String[] lines = head.split("\r\n");
		String[] requestLine = lines[0].split(" ");
		// Needs at least method and target; the method itself is never checked.
		if (requestLine.length < 2) throw new ProtocolDecoderException("bad request line: " + lines[0]);

		int contentLength = 0;
		String contentType = "";
		for (int i = 1; i < lines.length; i++) {
			int colon = lines[i].indexOf(':');
			// Lines with no colon, or a colon first, are skipped; header names are matched
			// case-insensitively.
			if (colon <= 0) continue;
			String name = lines[i].substring(0, colon).trim().toLowerCase(Locale.ROOT);
			String value = lines[i].substring(colon + 1).trim();
			if (name.equals("content-length")) {
				contentLength = Integer.parseInt(value);
			} else if (name.equals("content-type")) {
				contentType = value.toLowerCase(Locale.ROOT);
			}
		}

		int bodyStart = headEnd + HEAD_END.length;
		// Body not complete yet: returning false makes the decoder wait. With no Content-Length
		// header, 0 is used and the request ends at the head.
		if (in.limit() - bodyStart < contentLength) return false;
		byte[] body = bytes(in, bodyStart, contentLength);
		// Moving past this request leaves any following bytes for the next doDecode call.
		in.position(bodyStart + contentLength);

		Map<String, String> parameters = new HashMap<String, String>();
		String target = requestLine[1];
		int query = target.indexOf('?');
		String path = query < 0 ? target : target.substring(0, query);
		if (query >= 0) parseParameters(target.substring(query + 1), parameters);
		// The body is parsed only when Content-Type is missing or form-encoded. Being parsed after
		// the query, a body parameter overwrites a query parameter with the same name.
		if (body.length > 0 && (contentType.isEmpty() || contentType.startsWith("application/x-www-form-urlencoded"))) {
			parseParameters(new String(body, StandardCharsets.ISO_8859_1), parameters);
		}

		// For example, /kickPlayer/ decodes and trims to kickPlayer; URLDecoder also turns '+'
		// into a space.
		String context = URLDecoder.decode(path, defaultEncoding);
		while (context.startsWith("/")) context = context.substring(1);
		while (context.endsWith("/")) context = context.substring(0, context.length() - 1);

		out.write(new HttpRequestMessage(context, parameters));
		return true;
	}

	private static void parseParameters(String query, Map<String, String> parameters) throws Exception {
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) continue;
			// A pair without '=' maps to an empty value, so a&b=2 gives a to "" and b to "2";
			// empty pairs from && are skipped.
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), defaultEncoding);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), defaultEncoding);
			parameters.put(name, value);
		}
	}

	private static int indexOf(IoBuffer in, int from, byte[] pattern) {
		// Rescans from the request start on every call; returns the absolute index of the first
		// match, or -1.
		for (int i = from; i <= in.limit() - pattern.length; i++) {
			int j = 0;
			while (j < pattern.length && in.get(i + j) == pattern[j]) j++;
			if (j == pattern.length) return i;
		}
		return -1;
	}

	private static byte[] bytes(IoBuffer in, int from, int length) {
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; i++) {
			bytes[i] = in.get(from + i);
		}
		return bytes;
	}
}
