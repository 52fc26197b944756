/*
 * Stand-in for the Salesforce Mobile SDK's RestRequest (the SDK is not served by any registry):
 * a GET of a REST API path.
 */
package com.salesforce.androidsdk.rest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RestRequest {
	private final String path;

	/**
	 * Only a path is kept, with no method, body or headers.
	 */
	public RestRequest(String path) {
		this.path = path;
	}

	/** The query request: the API version's query path with the SOQL URL-encoded. */
	public static RestRequest getRequestForQuery(String apiVersion, String q) throws UnsupportedEncodingException {
		return new RestRequest("/services/data/" + apiVersion + "/query?q=" + URLEncoder.encode(q, "UTF-8"));
	}

	public String getPath() {
		return path;
	}
}
