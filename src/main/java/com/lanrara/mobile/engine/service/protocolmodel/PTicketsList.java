/*
 * Groups the appointment, reservation and ticket wrapper lists into one container.
 * PTicketsListNode passes each list to its own node type's converter.
 */
package com.lanrara.mobile.engine.service.protocolmodel;

import java.util.ArrayList;
import java.util.List;

public class PTicketsList {

	/**
	 * Each list starts empty, so a new object's getters return a list. A setter can replace a list
	 * with null, and the reservation and ticket converters treat null as empty.
	 */
	private List<PAppointmentNode> Appointments = new ArrayList<PAppointmentNode>();
	private List<PReservationNode> Reservations= new ArrayList<PReservationNode>();
	private List<PTicketNode> Tickets = new ArrayList<PTicketNode>();

	public List<PAppointmentNode> getAppointments() {
		return Appointments;
	}

	public void setAppointments(List<PAppointmentNode> appointments) {
		Appointments = appointments;
	}

	public List<PReservationNode> getReservations() {
		return Reservations;
	}

	public void setReservations(List<PReservationNode> reservations) {
		Reservations = reservations;
	}

	public List<PTicketNode> getTickets() {
		return Tickets;
	}

	public void setTickets(List<PTicketNode> tickets) {
		Tickets = tickets;
	}

	@Override
	public String toString() {
		return "TicketsList [Appointments=" + Appointments + ", Reservations="
				+ Reservations + ", Tickets=" + Tickets + "]";
	}
	
}
