package com.lanrara.mobile.engine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's appointments, reservations and tickets, as getMyTickets receives them.
 */
public class TicketsList
{
	// Model vars
	private List<Appointment> appointmentList;
	private List<Reservation> reservationList;
	private List<Ticket> ticketList;

	/**
	 * Three empty lists.
	 */
	public TicketsList()
	{
		this(new ArrayList<Appointment>(), new ArrayList<Reservation>(), new ArrayList<Ticket>());
	}

	public TicketsList(final List<Appointment> appointmentList, final List<Reservation> reservationList, final List<Ticket> ticketList)
	{
		super();

		this.appointmentList = appointmentList;
		this.reservationList = reservationList;
		this.ticketList = ticketList;
	}

	public List<Appointment> getAppointmentList()
	{
		return appointmentList;
	}

	public List<Reservation> getReservationList()
	{
		return reservationList;
	}

	public List<Ticket> getTicketList()
	{
		return ticketList;
	}
}
