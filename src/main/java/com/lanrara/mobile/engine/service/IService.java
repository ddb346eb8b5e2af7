/*
 * Declares the operations the engine runs against a remote backend, together with one callback
 * type per kind of result. Every operation takes a Context and a wait message and returns nothing,
 * so results come back only through the callback passed in. A success method receives converted
 * model objects along with the WebServiceSuccessEventClass response. An error method receives a
 * message, and only the timeslot-days callback also gets a numeric code. Several results feed
 * later calls: a Reservation goes to check-in, cancel and arrival-time updates, and a Form goes to
 * makeAppointment.
 */
package com.lanrara.mobile.engine.service;

import android.content.Context;

import com.lanrara.mobile.engine.http.WebServiceSuccessEventClass;
import com.lanrara.mobile.engine.model.Appointment;
import com.lanrara.mobile.engine.model.Category;
import com.lanrara.mobile.engine.model.CategoryReverse;
import com.lanrara.mobile.engine.model.Form;
import com.lanrara.mobile.engine.model.IRootTicket;
import com.lanrara.mobile.engine.model.Reservation;
import com.lanrara.mobile.engine.model.Site;
import com.lanrara.mobile.engine.model.Ticket;
import com.lanrara.mobile.engine.model.Timeslot;

import java.util.Date;
import java.util.List;

public interface IService {	
	/**
	 * Picks the direction in which updateArrivalTime applies its change amount.
	 */
	public enum PostponeType {
		Postpone,
		Anticipate
	}
	/**
	 * Used by operations whose only result is the raw response: login, unlocking, cancelling and
	 * arrival-time updates.
	 */
	public interface IServiceCallback {
			public void responseReceivedSuccess(WebServiceSuccessEventClass webServiceResponse);
			public void responseReceivedError(String errorMessage);
	}
	/**
	 * Carries CategoryReverse items; getAllCategories and getSitesOfCategory both report through
	 * it.
	 */
	public interface IServiceCategoriesCallback {
			public void responseReceivedSuccess(List<CategoryReverse> categoryList, WebServiceSuccessEventClass webServiceResponse);
			public void responseReceivedError(String errorMessage);
	}
	/**
	 * Carries plain Category items for getCategoriesOfSite.
	 */
	public interface IServiceGetCategoriesCallback {
			public void responseReceivedSuccess(List<Category> categoryList, WebServiceSuccessEventClass webServiceResponse);
			public void responseReceivedError(String errorMessage);
	}
	/**
	 * Delivers the Reservation from getTicket that later reservation calls take as input.
	 */
	public interface IServiceReservationCallback {
			public void responseReceivedSuccess(Reservation reservation, WebServiceSuccessEventClass webServiceResponse);
			public void responseReceivedError(String errorMessage);
	}
	/**
	 * Shared by checkInTicket and checkinAppointment, since both end in a Ticket.
	 */
	public interface IServiceTicketCallback {
			public void responseReceivedSuccess(Ticket ticket, WebServiceSuccessEventClass webServiceResponse);
			public void responseReceivedError(String errorMessage);
	}
	/**
	 * The list holds IRootTicket values, so one result can mix the ticket kinds that implement it.
	 */
	public interface IServiceGetTicketsCallback {
			public void responseReceivedSuccess(List<IRootTicket> ticketList, WebServiceSuccessEventClass webServiceResponse);
			public void responseReceivedError(String errorMessage);
	}
	/**
	 * This is the only callback whose error method also receives an integer error code next to the
	 * message.
	 */
	public interface IServiceTimeslotDaysCallback {
			public void responseReceivedSuccess(List<Date> dayList, WebServiceSuccessEventClass webServiceResponse);
			public void responseReceivedError(String errorMessage, int errorCode);
	}
	/**
	 * Delivers the Timeslot entries of one day for getTimeslotsByDay.
	 */
	public interface IServiceTimeslotCallback {
			public void responseReceivedSuccess(List<Timeslot> timeslotList, WebServiceSuccessEventClass webServiceResponse);
			public void responseReceivedError(String errorMessage);
	}
	/**
	 * Delivers the Form that makeAppointment takes as its input.
	 */
	public interface IServiceLockTimeslotCallback {
			public void responseReceivedSuccess(Form form, WebServiceSuccessEventClass webServiceResponse);
			public void responseReceivedError(String errorMessage);
	}
	/**
	 * Delivers the Appointment from makeAppointment that checkinAppointment and cancelAppointment
	 * take.
	 */
	public interface IServiceAppointmentCallback {
			public void responseReceivedSuccess(Appointment appointment, WebServiceSuccessEventClass webServiceResponse);
			public void responseReceivedError(String errorMessage);
	}
	/**
	 * Delivers the Site list for getSites.
	 */
	public interface IServiceGetSitesCallback {
			public void responseReceivedSuccess(List<Site> siteList, WebServiceSuccessEventClass webServiceResponse);
			public void responseReceivedError(String errorMessage);
	}
	
	/**
	 * The credentials are passed as plain strings, and the outcome arrives only as the raw
	 * response or an error message.
	 */
	public void getLogin(Context context, String waitMessage, String username, String password, IServiceCallback webServiceResultCallback);
	public void getSites(Context context, String waitMessage, IServiceGetSitesCallback webServiceGetSitesCallback);
	public void getAllCategories(Context context, String waitMessage, IServiceCategoriesCallback webServiceCategoryReverseCallback);
	/**
	 * Narrows by both a site and a category id, unlike getSitesOfCategory, which takes only a
	 * category.
	 */
	public void getCategoriesOfSite(Context context, String waitMessage, long siteId, long categoryId, IServiceGetCategoriesCallback webServiceGetCategoriesCallback);
	public void getSitesOfCategory(Context context, String waitMessage, long categoryId, IServiceCategoriesCallback webServiceCategoryReverseCallback);
	/**
	 * The expected arrival date travels with the request, and the resulting Reservation is what
	 * checkInTicket, cancelTicket and updateArrivalTime later take.
	 */
	public void getTicket(Context context, String waitMessage, long siteId, long categoryId, Date expectedArrivalDate, IServiceReservationCallback webServiceReservationCallback);
	public void checkInTicket(Context context, String waitMessage, Reservation reservation, IServiceTicketCallback webServiceTicketCallback);
	/**
	 * Targets one timeslot by id within a site and category.
	 */
	public void lockTimeslots(Context context, String waitMessage, long siteId, long categoryId, long timeslotId, IServiceLockTimeslotCallback webServiceLockTimeslotCallback);
	/**
	 * Takes no timeslot id, only the site and category pair.
	 */
	public void unlockTimeslots(Context context, String waitMessage, long siteId, long categoryId, IServiceCallback webServiceResultCallback);
	public void makeAppointment(Context context, String waitMessage, Form form, IServiceAppointmentCallback webServiceAppointmentCallback);
	public void getMyTickets(Context context, String waitMessage, IServiceGetTicketsCallback webServiceGetTicketsCallback);
	/**
	 * Delivers a list of days for the given month and year; getTimeslotsByDay then lists the slots
	 * of one such day.
	 */
	public void getTimeslots(Context context, String waitMessage, long siteId, long categoryId, int month, int year, IServiceTimeslotDaysCallback webServiceTimeslotDaysCallback);
	/**
	 * The day is expected to come from the list that getTimeslots delivered for the same site and
	 * category.
	 */
	public void getTimeslotsByDay(Context context, String waitMessage, long siteId, long categoryId, Date day, IServiceTimeslotCallback webServiceTimeslotCallback);
	public void cancelTicket(Context context, String waitMessage, Reservation reservation, IServiceCallback webServiceResultCallback);
	public void checkinAppointment(Context context, String waitMessage, Appointment appointment, IServiceTicketCallback webServiceTicketCallback);
	public void cancelAppointment(Context context, String waitMessage, Appointment appointment, IServiceCallback webServiceResultCallback);
	/**
	 * changeAmount is applied in the direction given by postponeType.
	 */
	public void updateArrivalTime(Context context, String waitMessage, PostponeType postponeType, int changeAmount, Reservation reservation, IServiceCallback webServiceResultCallback);
}
