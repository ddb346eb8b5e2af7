/*
 * Holds one form's site, category and timeslot ids and its list of element nodes as a mutable
 * bean. PFormNode builds it from the domain Form, and reads it back when converting to the model.
 */
package com.lanrara.mobile.engine.service.protocolmodel;

import java.util.ArrayList;
import java.util.List;

public class PForm {

	private long id;
	private long siteId;
	private long categoryId;
	private long timeslotId;
	/**
	 * Starts as an empty list, so a new form can take elements through getElements().add without a
	 * null check. setElements replaces it, and may replace it with null.
	 */
	private List<PElementNode> Elements = new ArrayList<PElementNode>();
	
	public PForm(){
	}	
	
	public PForm(long id, long siteId, long categoryId, long timeslotId){
		setId(id);
		setSiteId(siteId);
		setCategoryId(categoryId);
		setTimeslotId(timeslotId);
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
	/**
	 * @return the elements
	 */
	public List<PElementNode> getElements() {
		// Returns the live list rather than a copy, so anything a caller adds here changes this
		// form.
		return Elements;
	}

	/**
	 * @param elements the elements to set
	 */
	public void setElements(List<PElementNode> elements) {
		Elements = elements;
	}
	
	@Override
	public String toString() {
		return "Form [id=" + id + ", siteId=" + siteId + ", categoryId="
				+ categoryId + ", timeslotId=" + timeslotId + ", Elements="
				+ Elements + "]";
	}
}
