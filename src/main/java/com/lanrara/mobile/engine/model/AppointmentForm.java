/*
 * Holds one appointment form as a plain mutable record: its own id, the site, category and
 * timeslot ids it belongs to, and the list of its elements. Both constructors only store values,
 * and the full one passes each argument through its setter, which assigns it without checking or
 * copying.
 */
package com.lanrara.mobile.engine.model;

import java.util.List;

public class AppointmentForm
{
	// Model vars
	private long id;
	private long siteId;
	private long categoryId;
	private long timeslotId;
	/**
	 * Kept by reference: the constructor, setter and getter all share the caller's list, so later
	 * changes to it show here, and it stays null after the no-argument constructor.
	 */
	private List<AppointmentFormElement> appointmentFormElementList;
	
	public AppointmentForm()
	{
		
	}
	
	public AppointmentForm(final long id, final long siteId, final long categoryId, final long timeslotId,
			final List<AppointmentFormElement> appointmentFormElementList)
	{
		super();
		
		this.setId(id);
		this.setSiteId(siteId);
		this.setCategoryId(categoryId);
		this.setTimeslotId(timeslotId);
		this.setAppointmentFormElementList(appointmentFormElementList);
	}

	public long getId() 
	{
		return id;
	}

	public void setId(long id) 
	{
		this.id = id;
	}

	public long getSiteId() 
	{
		return siteId;
	}

	public void setSiteId(long siteId) 
	{
		this.siteId = siteId;
	}

	public long getCategoryId() 
	{
		return categoryId;
	}

	public void setCategoryId(long categoryId) 
	{
		this.categoryId = categoryId;
	}

	public long getTimeslotId() 
	{
		return timeslotId;
	}

	public void setTimeslotId(long timeslotId) 
	{
		this.timeslotId = timeslotId;
	}

	public List<AppointmentFormElement> getAppointmentFormElementList() 
	{
		return appointmentFormElementList;
	}

	public void setAppointmentFormElementList(List<AppointmentFormElement> appointmentFormElementList) 
	{
		this.appointmentFormElementList = appointmentFormElementList;
	}

	@Override
	public String toString()
	{
		return "AppointmentForm [id=" + id + ", siteId=" + siteId + ", categoryId=" + categoryId + 
				", timeslotId=" + timeslotId + ", appointmentFormElementList=" + appointmentFormElementList + "]";
	}
}
