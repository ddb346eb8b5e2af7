/*
 * Stand-in for Google Play services maps (BitmapDescriptor): a marker icon, never drawn here.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
