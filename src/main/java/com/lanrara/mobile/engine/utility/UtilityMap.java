/*
 * Map helpers over a GoogleMap: addMarkerToMap places a marker with a title, snippet and icon at a
 * point and returns it, and moveCameraToLocation frames both the current location from
 * LocationMonitor and a target point on screen. The camera move builds a bounding box from the two
 * points, sizes it to the display and converts the dp padding to pixels with dpToPx.
 */
package com.lanrara.mobile.engine.utility;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lanrara.mobile.engine.monitor.LocationMonitor;

public final class UtilityMap {
	
    public static Marker addMarkerToMap(GoogleMap googleMap, String markerTitle, String markerDescription, BitmapDescriptor bitmapDescriptor, float latitude, float longitude) {
    	return googleMap.addMarker(new MarkerOptions()
		  .position(new LatLng(latitude, longitude))
		  .title(markerTitle)
		  .snippet(markerDescription)
		  .icon(bitmapDescriptor));
    }
     
    public static void moveCameraToLocation(Activity mainActivity, Context context, GoogleMap googleMap, float latitude, float longitude, int padding) {
    	// Any exception, such as a NullPointerException when getLocation returns null, is
    	// swallowed and the camera stays where it was.
    	try {
	    	// Get current location.
	    	Location currentLocation=LocationMonitor.getLocationMonitor(context).getLocation();
	    	
	    	// Draw a boundary rectangle to include both current location and map location.
	    	double northLatitude=Math.max(currentLocation.getLatitude(), latitude);
	    	// Taking min and max on each axis gives the south-west and north-east corners; for
	    	// example, points at latitude 38 and 41 give a box from 38 to 41.
	    	double southLatitude=Math.min(currentLocation.getLatitude(), latitude);
	    	double eastLongitude=Math.max(currentLocation.getLongitude(), longitude);
	    	double westLongitude=Math.min(currentLocation.getLongitude(), longitude);
	    	
	    	// Screen size
	        Display display =mainActivity.getWindowManager().getDefaultDisplay();
	        // Passing the display size explicitly keeps the camera update from depending on the
	        // map view having been laid out.
	        int width=display.getWidth();
	        int height=display.getHeight();
	        
	    	// Build the boundary data
	    	LatLngBounds latlngBounds=new LatLngBounds(new LatLng(southLatitude, westLongitude), new LatLng(northLatitude, eastLongitude));
	    	
	    	// Move the map camera to fit the boundary within the screen size, with the given padding.
	    	googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latlngBounds, width, height, dpToPx(context, padding)));
    	} catch (Exception ex) {
    		// Do nothing
    	}
    }
    
    private static int dpToPx(Context context, int dp) {
    	DisplayMetrics displayMetrics=context.getResources().getDisplayMetrics();
    	// Scales by the horizontal dpi over 160, so 16 dp at an xdpi of 320 gives 32 px.
    	return Math.round(dp*(displayMetrics.xdpi/DisplayMetrics.DENSITY_DEFAULT));
    }

	private UtilityMap() {
		
	}
}
