/*
 * Stand-in for the Salesforce Mobile SDK's RestResponse (the SDK is not served by any registry):
 * the body of a REST API answer.
 */
package com.salesforce.androidsdk.rest;

import org.json.JSONException;
import org.json.JSONObject;

public class RestResponse {
	private final String body;

	/**
	 * Only the body is kept, with no status code.
	 */
	public RestResponse(String body) {
		this.body = body;
	}

	public JSONObject asJSONObject() throws JSONException {
		return new JSONObject(body);
	}
}
