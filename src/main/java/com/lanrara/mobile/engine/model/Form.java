package com.lanrara.mobile.engine.model;

import java.util.List;

/**
 * The appointment form that lockTimeslots hands out for one site, category and timeslot, and that
 * makeAppointment sends back filled in.
 */
public class Form
{
	// Model vars
	private long id;
	private long siteId;
	private long categoryId;
	private long timeslotId;
	private List<FormElement> formElementList;

	public Form(final long id, final long siteId, final long categoryId, final long timeslotId,
			final List<FormElement> formElementList)
	{
		super();

		this.id = id;
		this.siteId = siteId;
		this.categoryId = categoryId;
		this.timeslotId = timeslotId;
		this.formElementList = formElementList;
	}

	public long getId()
	{
		return id;
	}

	public long getSiteId()
	{
		return siteId;
	}

	public long getCategoryId()
	{
		return categoryId;
	}

	public long getTimeslotId()
	{
		return timeslotId;
	}

	public List<FormElement> getFormElementList()
	{
		return formElementList;
	}
}
