/*
 * Carries one reservation's site, category, codes, expected arrival time and arrival change amount
 * as a mutable bean. It can be built from a domain Reservation, and PReservationNode wraps it and
 * handles the reverse direction.
 */
package com.lanrara.mobile.engine.service.protocolmodel;

import com.lanrara.mobile.engine.model.Reservation;

import java.util.Date;

public class PReservation {

	private long siteId;
	private long categoryId;
	private String code;
	private String codeInBarcode;
	/**
	 * Kept by reference as given: the setter and getter do not copy it, so changing that Date
	 * object elsewhere also changes this bean.
	 */
	private Date expectedArrivalTime;
	private int changeArrivalTimeBy;
	
	/**
	 * Leaves both ids and changeArrivalTimeBy at 0, and the two codes and the date null, until the
	 * setters fill them.
	 */
	public PReservation(){		
	}
	
	/**
	 * Assigns every field through its setter, so the result matches setting the six values one by
	 * one.
	 */
	public PReservation(long siteId, long categoryId, String code, String codeInBarcode, Date expectedArrivalTime, int changeArrivalTimeBy){
		setSiteId(siteId);
		setCategoryId(categoryId);
		setCode(code);
		setCodeInBarcode(codeInBarcode);
		setExpectedArrivalTime(expectedArrivalTime);
		setChangeArrivalTimeBy(changeArrivalTimeBy);
	}
	
	public long getSiteId() {
		return siteId;
	}
	public void setSiteId(long siteId) {
		this.siteId = siteId;
	}
	public long getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

	
	public String getCodeInBarcode() {
		return codeInBarcode;
	}

	public void setCodeInBarcode(String codeInBarcode) {
		this.codeInBarcode = codeInBarcode;
	}

	public Date getExpectedArrivalTime() {
		return expectedArrivalTime;
	}
	public void setExpectedArrivalTime(Date expectedArrivalTime) {
		this.expectedArrivalTime = expectedArrivalTime;
	}
	public int getChangeArrivalTimeBy() {
		return changeArrivalTimeBy;
	}
	public void setChangeArrivalTimeBy(int changeArrivalTimeBy) {
		this.changeArrivalTimeBy = changeArrivalTimeBy;
	}
	
	@Override
	public String toString() {
		return "Reservation [siteId=" + siteId + ", categoryId=" + categoryId
				+ ", code=" + code + ", codeInBarcode="
				+ codeInBarcode + ", expectedArrivalTime="
				+ expectedArrivalTime + ", changeArrivalTimeBy="
				+ changeArrivalTimeBy + "]";
	}
	
	/**
	 * Returns null for null input; otherwise it reads the six values from the domain object and
	 * passes them in order to the full constructor.
	 */
	public static PReservation convertFromModel(Reservation reservation) {
		
		PReservation pReservation = null;
				
		if(reservation!=null){
			pReservation = new PReservation(reservation.getSiteId(), reservation.getCategoryId(), reservation.getCode(), reservation.getCodeInBarcode(),reservation.getExpectedArrivalTime(), reservation.getChangeArrivalTimeBy());
		}
		
		return pReservation;
	}

}
