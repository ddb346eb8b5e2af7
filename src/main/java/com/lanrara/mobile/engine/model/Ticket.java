package com.lanrara.mobile.engine.model;

import java.util.Date;

/**
 * A checked-in ticket with its number, compared with other tickets by its date-time.
 */
public class Ticket implements IRootTicket
{
	// Model vars
	private long siteId;
	private long categoryId;
	private String number;
	private Date dateTime;

	public Ticket(final long siteId, final long categoryId, final String number, final Date dateTime)
	{
		super();

		this.siteId = siteId;
		this.categoryId = categoryId;
		this.number = number;
		this.dateTime = dateTime;
	}

	public long getSiteId()
	{
		return siteId;
	}

	public long getCategoryId()
	{
		return categoryId;
	}

	public String getNumber()
	{
		return number;
	}

	public Date getDateTime()
	{
		return dateTime;
	}

	@Override
	public Date getDateTimeForComparison()
	{
		return this.dateTime;
	}
}
