/*
 * Converts the straight-line distance from a device location to a latitude/longitude point into
 * kilometres or miles, returning 0 when no location is given.
 */
package com.lanrara.mobile.engine.utility;

import android.location.Location;

public final class UtilityLocation {

	public enum EnumKmsMiles {KMS, MILES}
	
	public static float computeDistance(Location currentLocation, float latitude, float longitude, EnumKmsMiles kmsMiles) {
		float result=0.0f;
		
		if (currentLocation!=null) {
			Location location=new Location("DATA");
			location.setLatitude(latitude);
			location.setLongitude(longitude);
			
			float distance=currentLocation.distanceTo(location);				//retorna em metros
			
			switch (kmsMiles) {
			case KMS:
				result=(distance/1000);
				break;
			case MILES:
				// Example: 5000 m gives 5 km, and 5 times 0.6213712 is about 3.107 miles.
				result=(distance/1000)*0.6213712f;
				break;
			}
		}
		
		return result;
	}

	private UtilityLocation() {
		
	}
}
