/*
 * Stand-in for Google Play services (LocationServices), which needs the Google Play services app of
 * a phone as its host. The fused location hands on to Android's own LocationManager.
 */
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationServices {

	public static final Object API = new Object();

	public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

	public static final class FusedLocationProviderApi {

		/**
		 * The newest last known location of the device's providers, or null when none has one.
		 * Throws IllegalStateException before the client has connected, and SecurityException
		 * without a location permission, as the real API does.
		 */
		public Location getLastLocation(GoogleApiClient client) {
			if (!client.isConnected()) {
				throw new IllegalStateException("The client is not connected yet");
			}
			Context context = client.getContext();
			if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
					&& context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				throw new SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission");
			}
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location newest = null;
			for (String provider : locationManager.getAllProviders()) {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null && (newest == null || location.getTime() > newest.getTime())) {
					newest = location;
				}
			}
			return newest;
		}
	}

	private LocationServices() {
	}
}
