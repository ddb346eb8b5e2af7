/*
 * Wraps one PTimeslot and converts it, or a list of such wrappers, into domain Timeslot objects
 * built from its id, start and end times.
 */
package com.lanrara.mobile.engine.service.protocolmodel;

import com.lanrara.mobile.engine.model.Timeslot;

import java.util.ArrayList;
import java.util.List;

public class PTimeslotNode {

	private PTimeslot Timeslot;
		
	public PTimeslotNode(){
		
	}
	
	public PTimeslot getTimeslot() {
		return Timeslot;
	}

	public void setTimeslot(PTimeslot timeslot) {
		Timeslot = timeslot;
	}

	@Override
	public String toString() {
		return "TimeslotNode [Timeslot=" + Timeslot + "]";
	}
	
	public static List<Timeslot> convertToModel(List<PTimeslotNode> timeslotNodeList){
		
		// Returns an empty list for null or empty input. Each node adds one entry, which is null
		// if the node or its timeslot is missing.
		List<Timeslot> timeslots = new ArrayList<Timeslot>();
		
		if(timeslotNodeList!=null && timeslotNodeList.size()>0){
			for (PTimeslotNode timeslotNode : timeslotNodeList) {
				timeslots.add(convertToModel(timeslotNode));
			}
		}
		
		return timeslots;
	}
	
	public static Timeslot convertToModel(PTimeslotNode timeslotNode){
		
		// Gives null for a null node or a node with no timeslot; otherwise it passes the id, start
		// and end straight to the Timeslot constructor.
		return (timeslotNode==null || timeslotNode.getTimeslot()==null?null:
			new Timeslot(timeslotNode.getTimeslot().getId(), timeslotNode.getTimeslot().getStartDateTime(), timeslotNode.getTimeslot().getEndDateTime()));
	}
	
}
