/*
 * Stand-in for Google Play services maps (LatLngBounds).
 */
package com.google.android.gms.maps.model;

public final class LatLngBounds {
	public final LatLng southwest;
	public final LatLng northeast;

	/**
	 * Like the real class, refuses a south-west corner north of the north-east one.
	 */
	public LatLngBounds(LatLng southwest, LatLng northeast) {
		if (southwest.latitude > northeast.latitude) {
			throw new IllegalArgumentException("southern latitude exceeds northern latitude");
		}
		this.southwest = southwest;
		this.northeast = northeast;
	}
}
