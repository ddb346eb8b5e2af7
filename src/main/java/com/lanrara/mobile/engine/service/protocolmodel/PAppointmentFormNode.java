/*
 * Wraps a model Appointment directly, not a protocol type, and offers no conversion methods.
 */
package com.lanrara.mobile.engine.service.protocolmodel;

import com.lanrara.mobile.engine.model.Appointment;

public class PAppointmentFormNode {
	private Appointment Appointment;
	
	public PAppointmentFormNode() {
	}
	public PAppointmentFormNode(Appointment appointment) {
		super();
		this.Appointment = appointment;
	}
	
	public Appointment getAppointment() {
		return Appointment;
	}
	public void setAppointment(Appointment appointment) {
		this.Appointment = appointment;
	}
	
	@Override
	public String toString() {
		// The label reads Appointment, not the class name.
		return "Appointment [Appointment=" + Appointment + "]";
	}
}
