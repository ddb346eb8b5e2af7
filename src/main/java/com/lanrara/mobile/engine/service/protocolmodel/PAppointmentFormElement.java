package com.lanrara.mobile.engine.service.protocolmodel;

import com.lanrara.mobile.engine.model.AppointmentFormElement;

/**
 * An appointment form's field as carried by the protocol; it has the shape of PElement.
 */
public class PAppointmentFormElement extends PElement {

	public PAppointmentFormElement(long id, int type, String description, String value, String regularExpression) {
		super(id, type, description, value, regularExpression);
	}

	/**
	 * Null in, null out.
	 */
	public static PAppointmentFormElement convertFromModel(AppointmentFormElement appointmentFormElement) {
		return (appointmentFormElement == null ? null : new PAppointmentFormElement(appointmentFormElement.getId(),
				appointmentFormElement.getType(), appointmentFormElement.getDescription(),
				appointmentFormElement.getValue(), appointmentFormElement.getRegularExpression()));
	}
}
