package com.lanrara.mobile.engine.service.protocolmodel;

import com.lanrara.mobile.engine.model.Ticket;

import java.util.Date;

/**
 * A checked-in ticket as carried by the protocol.
 */
public class PTicket {
	private long siteId;
	private long categoryId;
	private String number;
	private Date dateTime;

	/**
	 * Null in, null out.
	 */
	public static Ticket convertToModel(PTicket pTicket) {
		return (pTicket == null ? null : new Ticket(pTicket.siteId, pTicket.categoryId, pTicket.number, pTicket.dateTime));
	}

	public long getSiteId() {
		return siteId;
	}

	public long getCategoryId() {
		return categoryId;
	}

	public String getNumber() {
		return number;
	}

	public Date getDateTime() {
		return dateTime;
	}

	@Override
	public String toString() {
		return "Ticket [siteId=" + siteId + ", categoryId=" + categoryId + ", number=" + number + ", dateTime=" + dateTime + "]";
	}
}
