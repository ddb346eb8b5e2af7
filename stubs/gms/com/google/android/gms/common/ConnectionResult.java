/*
 * Stand-in for Google Play services (ConnectionResult), which needs the Google Play services app of
 * a phone as its host. Only what the app's code uses.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
