/*
 * Parses a string into a float and returns 0 when parsing fails for any reason, including a null
 * string.
 */
package com.lanrara.mobile.engine.utility;

public final class UtilityMath {
	public static float convertToFloat(String stringToConvert) {
		float retFloat=0f;
		
		try {
		 retFloat=Float.parseFloat(stringToConvert);
		} catch (Exception ex) {}
		
		return retFloat;
	}

	private UtilityMath() {
		
	}
}
