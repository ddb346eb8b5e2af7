/*
 * Wraps one PTicket and converts a single wrapper, or a list of them, into domain Ticket objects.
 * The list overload calls the single-node overload for each node.
 */
package com.lanrara.mobile.engine.service.protocolmodel;

import com.lanrara.mobile.engine.model.Ticket;

import java.util.ArrayList;
import java.util.List;

public class PTicketNode {

	private PTicket Ticket;
		
	public PTicketNode(){
		
	}
	
	public PTicket getTicket() {
		return Ticket;
	}

	public void setTicket(PTicket ticket) {
		Ticket = ticket;
	}

	@Override
	public String toString() {
		return "TicketNode [Ticket=" + Ticket + "]";
	}
	
	public static List<Ticket> convertToModel(List<PTicketNode> ticketNodeList){
		
		List<Ticket> tickets = new ArrayList<Ticket>();
		
		// Null or empty input gives an empty list, and each null node, or node without a ticket,
		// adds a null entry.
		if(ticketNodeList!=null && ticketNodeList.size()>0){
			for (PTicketNode ticketNode : ticketNodeList) {
				tickets.add(convertToModel(ticketNode));
			}
		}
		
		return tickets;
	}
	
	public static Ticket convertToModel(PTicketNode ticketNode){
		
		Ticket ticket = null;
		
		if(ticketNode!=null && ticketNode.getTicket()!=null){
			// Rethrows any exception from reading the PTicket or building the Ticket as an
			// unchecked RuntimeException, so one failing entry stops the whole list conversion.
			try{
				ticket = new Ticket(ticketNode.getTicket().getSiteId(), ticketNode.getTicket().getCategoryId(), ticketNode.getTicket().getNumber(), 
					ticketNode.getTicket().getDateTime());
			}catch(Exception ex){
				throw new RuntimeException(ex);
			}
		}
		
		return ticket;
	}	
}
