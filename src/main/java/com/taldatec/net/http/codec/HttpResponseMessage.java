/*
 * Mutable response that a handler fills in and HttpResponseEncoder writes out.
 */
package com.taldatec.net.http.codec;

/**
 * An HTTP response, written by HttpResponseEncoder.
 */
public class HttpResponseMessage {

	/**
	 * Defaults are 200 and text/plain, so a handler that only appends a body sends a plain OK.
	 */
	private int responseCode = 200;
	private String contentType = "text/plain";
	private final StringBuilder body = new StringBuilder();

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void appendBody(String content) {
		body.append(content);
	}

	/**
	 * Builds a new String from the accumulated body each time it is called.
	 */
	public String getBody() {
		return body.toString();
	}
}
