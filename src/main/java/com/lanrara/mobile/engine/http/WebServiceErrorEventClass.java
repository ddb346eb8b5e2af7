package com.lanrara.mobile.engine.http;

import android.content.Context;

import com.lanrara.mobile.engine.R;

/**
 * A request that failed: the server answered with an HTTP error status, or could not be reached.
 */
public class WebServiceErrorEventClass {
	private final int responseCode;
	private final String message;

	/**
	 * responseCode is -1 when no answer came.
	 */
	public WebServiceErrorEventClass(int responseCode, String message) {
		this.responseCode = responseCode;
		this.message = message;
	}

	/**
	 * The system error text, followed by the HTTP status or the failure's own message.
	 */
	public static String getErrorMessage(Context context, WebServiceErrorEventClass event) {
		String detail = (event.responseCode > 0 ? "HTTP " + event.responseCode : "");
		if (event.message != null && event.message.length() > 0) {
			detail = (detail.length() > 0 ? detail + " " : "") + event.message;
		}
		String text = context.getString(R.string.errorSystem);
		return (detail.length() > 0 ? text + " (" + detail + ")" : text);
	}
}
