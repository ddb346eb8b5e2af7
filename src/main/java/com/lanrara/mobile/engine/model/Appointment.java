package com.lanrara.mobile.engine.model;

import java.util.Date;

/**
 * A booked appointment, compared with other tickets by its start. makeAppointment's answer is read
 * straight into this class, so its field names are the protocol's keys.
 */
public class Appointment implements IRootTicket
{
	// Model vars
	private long siteId;
	private long categoryId;
	private String code;
	private String codeInBarcode;
	private Date startDateTime;
	private Date endDateTime;

	public Appointment(final long siteId, final long categoryId, final String code, final String codeInBarcode,
			final Date startDateTime, final Date endDateTime)
	{
		super();

		this.siteId = siteId;
		this.categoryId = categoryId;
		this.code = code;
		this.codeInBarcode = codeInBarcode;
		this.startDateTime = startDateTime;
		this.endDateTime = endDateTime;
	}

	public long getSiteId()
	{
		return siteId;
	}

	public long getCategoryId()
	{
		return categoryId;
	}

	public String getCode()
	{
		return code;
	}

	public String getCodeInBarcode()
	{
		return codeInBarcode;
	}

	public Date getStartDateTime()
	{
		return startDateTime;
	}

	public Date getEndDateTime()
	{
		return endDateTime;
	}

	@Override
	public Date getDateTimeForComparison()
	{
		return this.startDateTime;
	}
}
