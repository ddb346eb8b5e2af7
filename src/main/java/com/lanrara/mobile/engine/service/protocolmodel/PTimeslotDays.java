/*
 * Holds only a list of available Dates, which starts empty. It has no conversion to a domain type,
 * and toString prints the list as it stands.
 */
package com.lanrara.mobile.engine.service.protocolmodel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PTimeslotDays {

	private List<Date> AvailableDays = new ArrayList<Date>();

	public List<Date> getAvailableDays() {
		return AvailableDays;
	}

	public void setAvailableDays(List<Date> availableDays) {
		AvailableDays = availableDays;
	}

	@Override
	public String toString() {
		return "TimeslotDays [AvailableDays=" + AvailableDays + "]";
	}
}
