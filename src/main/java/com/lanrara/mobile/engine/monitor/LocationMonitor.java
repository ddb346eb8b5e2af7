/*
 * Keeps one shared monitor that, when first created, asks the system location service for
 * network-provider updates and later answers queries with the last location that provider knows.
 * The registered listener does nothing with any event. Callers get the location by polling
 * getLocation, which reads the system's last known value rather than anything the listener stores.
 */
package com.lanrara.mobile.engine.monitor;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationMonitor {
	private static LocationMonitor instance;
	
	private LocationManager locationManager;
	
	/**
	 * The first call creates the instance with the given context; later calls ignore their context
	 * and return the same object.
	 */
	public static LocationMonitor getLocationMonitor(Context context) {
		if (instance == null)
			instance = new LocationMonitor(context);
		
		return instance;
	}
	public Location getLocation() {
		Location location = null;
		
		// The result is null when no location manager was obtained, when the provider has no last
		// fix, or when the call throws. One such throw is a SecurityException when location
		// permission is missing.
		if (locationManager != null) {
			try {
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			} catch (Exception e) {
				// Empty
			}
		}
		
		return location;
	}
	
	private LocationMonitor(Context context) {
		locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		
		LocationListener locationListener = new LocationListener() {
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				// Empty
			}
			@Override
			public void onProviderEnabled(String provider) {
				// Empty
			}
			
			@Override
			public void onProviderDisabled(String provider) {
				// Empty
			}
			
			@Override
			public void onLocationChanged(Location location) {
				// Empty
			}
		};

		// A minimum time of 0 and a minimum distance of 0 ask for updates as often as the network
		// provider produces them.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
	}
}
