/*
 * Wraps one PTicketsList and converts it into a domain TicketsList by converting its three lists
 * separately.
 */
package com.lanrara.mobile.engine.service.protocolmodel;

import com.lanrara.mobile.engine.model.TicketsList;

public class PTicketsListNode {

	private PTicketsList List;
		
	public PTicketsList getList() {
		return List;
	}

	public void setList(PTicketsList list) {
		List = list;
	}

	@Override
	public String toString() {
		return "TicketsListNode [List=" + List + "]";
	}
	
	public static TicketsList convertToModel(PTicketsListNode ticketsListNode){
		
		// Unlike PFormNode and PTimeslots, null input or a missing inner list yields an empty
		// TicketsList instead of null, so callers always get an object.
		return (ticketsListNode==null || ticketsListNode.getList()==null?new TicketsList():
			new TicketsList(PAppointmentNode.convertToModel(ticketsListNode.getList().getAppointments()), PReservationNode.convertToModel(ticketsListNode.getList().getReservations()), PTicketNode.convertToModel(ticketsListNode.getList().getTickets())));
	}
	
}
