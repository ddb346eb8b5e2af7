package com.lanrara.mobile.engine.service.protocolmodel;

/**
 * The return code that every answer may carry; 0 or absent means success.
 */
public class PErrorReturn {
	private int returnCode;

	public int getReturnCode() {
		return returnCode;
	}
}
