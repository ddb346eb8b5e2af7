/*
 * Stand-in for Google Play services maps (OnMapReadyCallback): no map renderer runs here.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap googleMap);
}
