package com.lanrara.mobile.engine.model;

import java.util.Date;

/**
 * One bookable slot of a day, from its start to its end.
 */
public class Timeslot
{
	// Model vars
	private long id;
	private Date startDateTime;
	private Date endDateTime;

	public Timeslot(final long id, final Date startDateTime, final Date endDateTime)
	{
		super();

		this.id = id;
		this.startDateTime = startDateTime;
		this.endDateTime = endDateTime;
	}

	public long getId()
	{
		return id;
	}

	public Date getStartDateTime()
	{
		return startDateTime;
	}

	public Date getEndDateTime()
	{
		return endDateTime;
	}
}
