/*
 * Keeps one shared receiver for system connectivity-change broadcasts and passes each change on to
 * registered callbacks as a single boolean. The singleton registers the receiver once, against the
 * context given on the first call. Callers add or remove themselves through registerCallback and
 * unregisterCallback. Each broadcast then recomputes Wi-Fi and mobile state and notifies every
 * callback in the shared list, in the order they were registered.
 */
package com.lanrara.mobile.engine.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanrara.mobile.engine.utility.UtilityError;

import java.util.ArrayList;
import java.util.List;

public class NetworkChangeMonitor {
	private static NetworkChangeMonitor instance;
	
	private NetworkChangeReceiver networkChangeReceiver;
	private List<INetworkChangeMonitorCallback> callbackList = new ArrayList<INetworkChangeMonitorCallback>();

	/**
	 * The first call creates the instance and registers the receiver with this context; later
	 * calls return the same object and register nothing.
	 */
	public static NetworkChangeMonitor getNetworkChangeMonitor(Context context) {
		if (instance == null)
			instance = new NetworkChangeMonitor(context);
		
		return instance;
	}
	/**
	 * Duplicates are ignored by an equals check, so a callback registered twice is still notified
	 * once per broadcast.
	 */
	public void registerCallback(INetworkChangeMonitorCallback networkChangeMonitorCallback) {
		if (!callbackList.contains(networkChangeMonitorCallback))
			callbackList.add(networkChangeMonitorCallback);
	}
	public void unregisterCallback(INetworkChangeMonitorCallback networkChangeMonitorCallback) {
		callbackList.remove(networkChangeMonitorCallback);
	}
	
	private NetworkChangeMonitor(Context context) {
		networkChangeReceiver = new NetworkChangeReceiver();
		// The receiver only runs for broadcasts that match this filter, and it keeps running for
		// as long as the registering context keeps it.
		context.registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
	
	private class NetworkChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkWiFiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo networkMobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				
				// Only Wi-Fi and mobile are checked; either one being connected is enough.
				boolean connectivityAvailable = false;
				
				// Devices without a given radio report null for that network type
				if ((networkWiFiInfo != null && networkWiFiInfo.isConnected())
						|| (networkMobileInfo != null && networkMobileInfo.isConnected()))
					connectivityAvailable = true;
				
				// If a callback registers or unregisters while this loop runs, the list iterator
				// throws. The catch below then logs it, and the remaining callbacks are skipped
				// for this broadcast.
				for (INetworkChangeMonitorCallback networkChangeMonitorCallback : callbackList)
					networkChangeMonitorCallback.connectivityAvailable(connectivityAvailable);
			} catch (Exception ex) {
				// Any failure, including an exception thrown by a callback, is written to file and
				// ends delivery for this broadcast without rethrowing.
				UtilityError.saveExceptionOnFile(ex);
			}
		}
	}
	
	/**
	 * Receives true when Wi-Fi or mobile data is connected, false otherwise.
	 */
	public interface INetworkChangeMonitorCallback {
			public void connectivityAvailable(boolean connectivityAvailable);
	}
}
