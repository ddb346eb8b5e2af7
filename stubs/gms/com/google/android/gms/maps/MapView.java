/*
 * Stand-in for Google Play services maps (MapView): an empty view that draws no map, since no map
 * renderer runs here. getMapAsync hands its GoogleMap on through the main thread, as the real
 * view does once the map is loaded.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final GoogleMap googleMap;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		googleMap = new GoogleMap(context);
	}

	public void getMapAsync(final OnMapReadyCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(googleMap);
			}
		});
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}

	public void onLowMemory() {
	}
}
