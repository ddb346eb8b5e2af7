package com.lanrara.mobile.engine.service.protocolmodel;

import java.util.Date;

/**
 * A timeslot as carried by the protocol.
 */
public class PTimeslot {
	private long id;
	private Date startDateTime;
	private Date endDateTime;

	public long getId() {
		return id;
	}

	public Date getStartDateTime() {
		return startDateTime;
	}

	public Date getEndDateTime() {
		return endDateTime;
	}

	@Override
	public String toString() {
		return "Timeslot [id=" + id + ", startDateTime=" + startDateTime + ", endDateTime=" + endDateTime + "]";
	}
}
