/*
 * Wraps a protocol PAppointment and converts between it and the model Appointment. A list of nodes
 * becomes model objects, and a single model object becomes a node through
 * PAppointment.convertFromModel.
 */
package com.lanrara.mobile.engine.service.protocolmodel;

import com.lanrara.mobile.engine.model.Appointment;

import java.util.ArrayList;
import java.util.List;

public class PAppointmentNode {
	/**
	 * Null or empty input gives an empty list; otherwise the output keeps the input size, with
	 * null entries for null nodes.
	 */
	public static List<Appointment> convertToModel(List<PAppointmentNode> appointmentNodeList) {
		List<Appointment> appointmentList = new ArrayList<Appointment>();
		
		if (appointmentNodeList != null && appointmentNodeList.size() > 0) {
			for (PAppointmentNode appointmentNode : appointmentNodeList) {
				appointmentList.add(
						convertToModel(appointmentNode));
			}
		}
		
		return appointmentList;
	}
	/**
	 * Gives null when the node or its inner appointment is null. Otherwise it rebuilds the model
	 * from site id, category id, code, barcode code, start and end time, in that order.
	 */
	private static Appointment convertToModel(PAppointmentNode appointmentNode) {
		Appointment appointment = null;  
		
		if (appointmentNode != null && appointmentNode.getAppointment() != null)
			appointment = new Appointment(
					appointmentNode.getAppointment().getSiteId(),
					appointmentNode.getAppointment().getCategoryId(),
					appointmentNode.getAppointment().getCode(),
					appointmentNode.getAppointment().getCodeInBarCode(),
					appointmentNode.getAppointment().getStartDateTime(),
					appointmentNode.getAppointment().getEndDateTime()
					);
			
		return appointment;
	}
	
	/**
	 * There is no list counterpart in this direction; null input gives null.
	 */
	public static PAppointmentNode convertFromModel(Appointment appointment) {
		PAppointmentNode appointmentNode = null;  
		
		if (appointment != null)
			appointmentNode = new PAppointmentNode(
					PAppointment.convertFromModel(appointment)
					);
			
		return appointmentNode;
	}
	
	private PAppointment Appointment;
	
	public PAppointmentNode() {
	}
	public PAppointmentNode(PAppointment appointment) {
		super();
		this.Appointment = appointment;
	}
	
	public PAppointment getAppointment() {
		return Appointment;
	}
	public void setAppointment(PAppointment appointment) {
		this.Appointment = appointment;
	}
	
	@Override
	public String toString() {
		return "AppointmentNode [Appointment=" + Appointment + "]";
	}
}
