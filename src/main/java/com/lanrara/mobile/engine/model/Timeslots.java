package com.lanrara.mobile.engine.model;

import java.util.List;

/**
 * The free timeslots of one site and category on one day.
 */
public class Timeslots
{
	// Model vars
	private long siteId;
	private long categoryId;
	private List<Timeslot> timeslotList;

	public Timeslots(final long siteId, final long categoryId, final List<Timeslot> timeslotList)
	{
		super();

		this.siteId = siteId;
		this.categoryId = categoryId;
		this.timeslotList = timeslotList;
	}

	public List<Timeslot> getTimeslotList()
	{
		return timeslotList;
	}
}
