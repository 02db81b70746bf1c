package com.taldatec.net.http.codec;

import java.util.Map;

/**
 * A decoded HTTP request. The context is the path without its slashes, e.g. "kickPlayer" for
 * "/kickPlayer?dataContent=...": the name of the command bean. Parameters come from the query
 * string and from a form-encoded body.
 */
public class HttpRequestMessage {

	private final String context;
	private final Map<String, String> parameters;

	public HttpRequestMessage(String context, Map<String, String> parameters) {
		this.context = context;
		this.parameters = parameters;
	}

	public String getContext() {
		return context;
	}

	public String getParameter(String name) {
		return parameters.get(name);
	}
}
