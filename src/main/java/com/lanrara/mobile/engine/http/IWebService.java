package com.lanrara.mobile.engine.http;

import android.content.Context;

import java.util.Map;

/**
 * Contract for HTTP access. Each request carries a tag and reports its outcome through an
 * IWebServiceCallback instead of a return value.
 */
public interface IWebService 
{
	/**
	 * Receives a request's outcome, either as an error event or as a success event.
	 */
	public interface IWebServiceCallback
	{
		public void responseReceivedError(final WebServiceErrorEventClass event);
		public void responseReceivedSuccess(final WebServiceSuccessEventClass event);
	}
	
	// Check online state
	public boolean isOnline(final Context context);
	
	// Make a GET request
	public void doConnectGet(final Context context, final String url, final String tag, final IWebServiceCallback webServiceCallback);
	
	// Make a POST request
	public void doConnectPost(final Context context, final String url, final String tag, final Map<String, String> params, final IWebServiceCallback webServiceCallback);
	
	// Make a PUT request
	public void doConnectPut(final Context context, final String url, final String tag, final Map<String, String> params, final IWebServiceCallback webServiceCallback);
	
	// Make a DELETE request
	public void doConnectDelete(final Context context, final String url, final String tag, final Map<String, String> params, final IWebServiceCallback webServiceCallback);
	
	// Cancel all connection
	public void cancelAllConnections();
}
