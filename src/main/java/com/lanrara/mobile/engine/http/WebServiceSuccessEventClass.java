package com.lanrara.mobile.engine.http;

/**
 * A request that got an answer: its HTTP status and body.
 */
public class WebServiceSuccessEventClass {
	private final int responseCode;
	private final String response;

	public WebServiceSuccessEventClass(int responseCode, String response) {
		this.responseCode = responseCode;
		this.response = response;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public String getResponse() {
		return response;
	}
}
