/*
 * Wraps one PReservation and maps it to and from the domain Reservation. The list overload sends
 * each node through the single-node overload, and convertFromModel leaves the field copying to
 * PReservation.convertFromModel.
 */
package com.lanrara.mobile.engine.service.protocolmodel;

import com.lanrara.mobile.engine.model.Reservation;

import java.util.ArrayList;
import java.util.List;

public class PReservationNode {

	private PReservation Reservation;
		
	public PReservationNode(){
		
	}
	
	public PReservationNode(PReservation reservation){				
		setReservation(reservation);
	}
	
	public PReservation getReservation() {
		return Reservation;
	}
	public void setReservation(PReservation reservation) {
		Reservation = reservation;
	}

	@Override
	public String toString() {
		return "ReservationNode [Reservation=" + Reservation + "]";
	}
	
	/**
	 * Always returns a new list, which is empty when the input is null or empty. A null node, or
	 * one without a reservation, adds a null entry, so the output has one entry per input node.
	 */
	public static List<Reservation> convertToModel(List<PReservationNode> reservationNodeList){
		
		List<Reservation> reservations = new ArrayList<Reservation>();
		
		if(reservationNodeList!=null && reservationNodeList.size()>0){
			for (PReservationNode reservationNode : reservationNodeList) {
				reservations.add(convertToModel(reservationNode));
			}
		}
		
		return reservations;
	}
	
	public static Reservation convertToModel(PReservationNode reservationNode){
		
		// Gives null for a null node or a missing wrapped reservation; otherwise it passes the six
		// fields straight to the Reservation constructor.
		return (reservationNode==null || reservationNode.getReservation()==null?null:
			new Reservation(reservationNode.getReservation().getSiteId(), reservationNode.getReservation().getCategoryId(), 
			reservationNode.getReservation().getCode(), reservationNode.getReservation().getCodeInBarcode(), reservationNode.getReservation().getExpectedArrivalTime(), reservationNode.getReservation().getChangeArrivalTimeBy()));
	}
	
	public static PReservationNode convertFromModel(Reservation reservation){
		
		PReservationNode pReservationNode = null;
		
		if(reservation!=null){
			// The input is non-null here, so the inner conversion returns a bean and the node
			// never wraps null.
			pReservationNode = new PReservationNode(PReservation.convertFromModel(reservation));
		}
					
		return pReservationNode;
	}

}
