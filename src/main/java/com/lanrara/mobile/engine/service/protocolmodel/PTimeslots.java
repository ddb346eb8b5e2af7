/*
 * Carries a site id, a category id and a list of timeslot wrappers, and converts them into a
 * domain Timeslots in one call.
 */
package com.lanrara.mobile.engine.service.protocolmodel;

import com.lanrara.mobile.engine.model.Timeslots;

import java.util.ArrayList;
import java.util.List;

public class PTimeslots {

	private long siteId;
	private long categoryId;
	/**
	 * Starts empty. Even if setTimeslots stores null, the conversion still works, because
	 * PTimeslotNode.convertToModel turns a null list into an empty one.
	 */
	private List<PTimeslotNode> Timeslots = new ArrayList<PTimeslotNode>();

	public PTimeslots(){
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
	public List<PTimeslotNode> getTimeslots() {
		return Timeslots;
	}
	public void setTimeslots(List<PTimeslotNode> timeslots) {
		Timeslots = timeslots;
	}

	@Override
	public String toString() {
		return "Timeslots [siteId=" + siteId + ", categoryId=" + categoryId
				+ ", Timeslots=" + Timeslots + "]";
	}
	
	public static Timeslots convertToModel(PTimeslots timeslots){
		
		// Null input gives null, not an empty Timeslots. Otherwise it copies the two ids and
		// converts the wrapped list node by node.
		return (timeslots==null?null:
			new Timeslots(timeslots.getSiteId(), timeslots.getCategoryId(), PTimeslotNode.convertToModel(timeslots.getTimeslots())));
	}
	
}
