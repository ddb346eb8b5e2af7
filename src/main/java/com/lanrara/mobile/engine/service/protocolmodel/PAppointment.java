package com.lanrara.mobile.engine.service.protocolmodel;

import com.lanrara.mobile.engine.model.Appointment;

import java.util.Date;

/**
 * An appointment as carried by the protocol; its keys are those of the model Appointment.
 */
public class PAppointment {
	private long siteId;
	private long categoryId;
	private String code;
	private String codeInBarcode;
	private Date startDateTime;
	private Date endDateTime;

	/**
	 * Null in, null out.
	 */
	public static PAppointment convertFromModel(Appointment appointment) {
		PAppointment pAppointment = null;
		if (appointment != null) {
			pAppointment = new PAppointment();
			pAppointment.siteId = appointment.getSiteId();
			pAppointment.categoryId = appointment.getCategoryId();
			pAppointment.code = appointment.getCode();
			pAppointment.codeInBarcode = appointment.getCodeInBarcode();
			pAppointment.startDateTime = appointment.getStartDateTime();
			pAppointment.endDateTime = appointment.getEndDateTime();
		}
		return pAppointment;
	}

	public long getSiteId() {
		return siteId;
	}

	public long getCategoryId() {
		return categoryId;
	}

	public String getCode() {
		return code;
	}

	public String getCodeInBarCode() {
		return codeInBarcode;
	}

	public Date getStartDateTime() {
		return startDateTime;
	}

	public Date getEndDateTime() {
		return endDateTime;
	}

	@Override
	public String toString() {
		return "Appointment [siteId=" + siteId + ", categoryId=" + categoryId + ", code=" + code + ", codeInBarcode="
				+ codeInBarcode + ", startDateTime=" + startDateTime + ", endDateTime=" + endDateTime + "]";
	}
}
