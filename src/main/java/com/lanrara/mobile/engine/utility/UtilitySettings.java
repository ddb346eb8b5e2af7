/*
 * Stores a device id, a counter and an id-generated flag in a private SharedPreferences file and
 * mirrors them in static fields. Each getter calls readSettings before returning its field. Each
 * setter first loads the values, then changes one field, then writeSettings stores all three.
 */
package com.lanrara.mobile.engine.utility;

import android.content.Context;
import android.content.SharedPreferences;

public final class UtilitySettings {

	/**
	 * Name of the private preferences file; the three key constants below index its entries.
	 */
	private final static String PREFERENCE_NAME="settings.dat";

	private final static String KEY_DEVICE_ID="keyDeviceId";
	private final static String KEY_COUNTER="keyCounter";
	private final static String KEY_ID_GENERATED="keyIdGenerated";
	
	private static String _deviceId;
	private static int _counter;
	private static boolean _idGenerated;
	
	/**
	 * readSettings loads from the file only while this is false.
	 */
	private static boolean read=false;

	public static String getDeviceId(Context context) {
		readSettings(context);
		return _deviceId;
	}
	
	public static void setDeviceId(Context context, String deviceId) {
		readSettings(context);
		_deviceId=deviceId;
		writeSettings(context);
	}
	
	public static int getCounter(Context context) {
		readSettings(context);
		return _counter;
	}
	
	public static void setCounter(Context context, int counter) {
		readSettings(context);
		_counter=counter;
		writeSettings(context);
	}

	public static boolean isIdGenerated(Context context) {
		readSettings(context);
		return _idGenerated;
	}
	
	public static void setIdGenerated(Context context, boolean idGenerated) {
		readSettings(context);
		_idGenerated=idGenerated;
		writeSettings(context);
	}

	private static void readSettings(Context context) {
		if (!read) {
			SharedPreferences sharedPreferences=context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
			// Missing keys fall back to null, 0 and false.
			_deviceId=sharedPreferences.getString(KEY_DEVICE_ID, null);
			_counter=sharedPreferences.getInt(KEY_COUNTER, 0);
			_idGenerated=sharedPreferences.getBoolean(KEY_ID_GENERATED, false);	
		}
	}
	
	/**
	 * Every setter writes all three fields together, after readSettings has loaded the other two.
	 */
	private static void writeSettings(Context context) {
		SharedPreferences sharedPreferences=context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putString(KEY_DEVICE_ID, _deviceId);
		editor.putInt(KEY_COUNTER, _counter);
		editor.putBoolean(KEY_ID_GENERATED, _idGenerated);
		// commit writes synchronously, and its boolean result is ignored.
		editor.commit();		
	}

	private UtilitySettings() {
		
	}
}
