/*
 * Holds an appointment form in the protocol layer: the site, category and timeslot ids, plus a
 * list of element nodes. convertFromModel builds it from the model AppointmentForm, and the
 * element list is converted by PAppointmentFormElementNode.
 */
package com.lanrara.mobile.engine.service.protocolmodel;

import com.lanrara.mobile.engine.model.AppointmentForm;

import java.util.ArrayList;
import java.util.List;

public class PAppointmentForm {
	private long id;
	private long siteId;
	private long categoryId;
	private long timeslotId;

	/**
	 * It starts as an empty list, so an instance built with no arguments never yields null here
	 * until setElements replaces the list.
	 */
	private List<PAppointmentFormElementNode> Elements = new ArrayList<PAppointmentFormElementNode>();
	
	/**
	 * A null form gives null. A form with a null or empty element list gives an empty Elements
	 * list, not null.
	 */
	public static PAppointmentForm convertFromModel(AppointmentForm appointmentForm) {
		PAppointmentForm pAppointmentForm = null;  
		
		if (appointmentForm != null)
			pAppointmentForm = new PAppointmentForm(
					appointmentForm.getId(),
					appointmentForm.getSiteId(),
					appointmentForm.getCategoryId(),
					appointmentForm.getTimeslotId(),
					PAppointmentFormElementNode.convertFromModel(appointmentForm.getAppointmentFormElementList())
					);
			
		return pAppointmentForm;
	}
	
	/**
	 * Leaves every id at 0 and Elements as an empty list.
	 */
	public PAppointmentForm() {
	}
	public PAppointmentForm(long id, long siteId, long categoryId, long timeslotId,
			List<PAppointmentFormElementNode> elements) {
		super();
		this.setId(id);
		this.setSiteId(siteId);
		this.setCategoryId(categoryId);
		this.setTimeslotId(timeslotId);
		this.setElements(elements);
	}
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}

	public long getSiteId() {
		return siteId;
	}
	public void setSiteId(long siteId) {
		this.siteId = siteId;
	}

	public long getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	public long getTimeslotId() {
		return timeslotId;
	}
	public void setTimeslotId(long timeslotId) {
		this.timeslotId = timeslotId;
	}

	public List<PAppointmentFormElementNode> getElements() {
		return Elements;
	}
	public void setElements(List<PAppointmentFormElementNode> elements) {
		this.Elements = elements;
	}

	@Override
	public String toString() {
		// The label reads AppointmentForm, not the class name, so log searches for the class name
		// will not match.
		return "AppointmentForm [id=" + id + ", siteId=" + siteId
				+ ", categoryId=" + categoryId + ", timeslotId=" + timeslotId
				+ ", Elements=" + Elements + "]";
	}
}
