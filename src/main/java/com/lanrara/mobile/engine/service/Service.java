/*
 * Builds REST URLs for a remote booking back end, sends them through the injected IWebService and
 * turns each reply into model objects or a localized error string for the caller's callback. Each
 * public method follows the same path: it builds a URL from the root, the requester id, path
 * segments or query parameters, and starts a GET, PUT or DELETE. In the anonymous callback, the
 * body is first read as a PErrorReturn. Only an HTTP 200 with a zero return code is decoded into
 * the model; any exception while decoding ends as the errorDecodingData string. A single Gson
 * instance with custom Date handling is built lazily and shared by request encoding, reply
 * decoding and error checking.
 */
package com.lanrara.mobile.engine.service;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.lanrara.mobile.engine.R;
import com.lanrara.mobile.engine.http.IWebService;
import com.lanrara.mobile.engine.http.WebServiceErrorEventClass;
import com.lanrara.mobile.engine.http.WebServiceSuccessEventClass;
import com.lanrara.mobile.engine.model.Appointment;
import com.lanrara.mobile.engine.model.Form;
import com.lanrara.mobile.engine.model.IRootTicket;
import com.lanrara.mobile.engine.model.Reservation;
import com.lanrara.mobile.engine.model.Ticket;
import com.lanrara.mobile.engine.model.TicketsList;
import com.lanrara.mobile.engine.model.Timeslots;
import com.lanrara.mobile.engine.service.protocolmodel.PAppointmentFormNode;
import com.lanrara.mobile.engine.service.protocolmodel.PAppointmentNode;
import com.lanrara.mobile.engine.service.protocolmodel.PCategoriesNode;
import com.lanrara.mobile.engine.service.protocolmodel.PCategoriesReverse;
import com.lanrara.mobile.engine.service.protocolmodel.PErrorReturn;
import com.lanrara.mobile.engine.service.protocolmodel.PFormNode;
import com.lanrara.mobile.engine.service.protocolmodel.PReservationNode;
import com.lanrara.mobile.engine.service.protocolmodel.PSites;
import com.lanrara.mobile.engine.service.protocolmodel.PTicket;
import com.lanrara.mobile.engine.service.protocolmodel.PTicketsListNode;
import com.lanrara.mobile.engine.service.protocolmodel.PTimeslotDays;
import com.lanrara.mobile.engine.service.protocolmodel.PTimeslots;
import com.lanrara.mobile.engine.utility.UtilityDateTime;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class Service implements IService {
	/**
	 * Transport that performs the HTTP calls and reports back through IWebServiceCallback; every
	 * request in this class goes through it.
	 */
	private IWebService webService;
	/**
	 * Device identifier, sent either as a path segment right after the service name or as the
	 * deviceId query parameter, depending on the endpoint.
	 */
	private String requesterId;
    /**
     * Base of every URL, stored with one trailing slash removed so createUrl can always add "/"
     * plus the service name.
     */
    private String rootUrl;
    /**
     * Context kept from construction and used only to resolve localized error strings; the
     * per-call Context arguments are passed to the web service instead.
     */
    private Context localContext;
    /**
     * Built on first use by getGson and reused afterwards; it stays null until some request or
     * reply needs JSON.
     */
    private Gson gson;
    
    /**
     * Rejects a null or blank rootUrl or requesterId with a RuntimeException, so every later URL
     * has a root and a device id. Context and webService are stored without checks.
     */
    public Service(Context context, String rootUrl, String requesterId, IWebService webService) {
    	if (rootUrl == null || rootUrl.trim().length() == 0) {
    		throw new RuntimeException("Empty rootUrl for Service");
    	}
    	
    	if (requesterId == null || requesterId.trim().length() == 0) {
    		throw new RuntimeException("Empty requesterId for Service");
    	}
    	
    	this.localContext = context;
    	// Only one trailing slash is removed. For example "base/" becomes "base", but "base//"
    	// becomes "base/", and createUrl would then produce "base//Sites".
    	if (rootUrl.endsWith("/")) {
    		this.rootUrl = rootUrl.substring(0, rootUrl.length()-1);
    	} else {
    		this.rootUrl = rootUrl;
    	}
    	this.requesterId = requesterId;
    	this.webService = webService;
    }
    
    /**
     * Returns the root as normalized by the constructor, without its trailing slash.
     */
    public String getRootUrl() {
    	return rootUrl;
    }
    
    ////////////////////////////////////////////////////////////
    // IService methods
    ////////////////////////////////////////////////////////////

	public void getLogin(Context context, String waitMessage, final String username, final String password, final IServiceCallback serviceCallback) {
    	// The empty requesterId makes createUrl take its two-part form, giving root/Login; the
    	// device id then goes in the query string rather than the path.
    	String url = createUrl("Login", "");
    	url = addParameter(url, "deviceId", requesterId);
    	// Username and password are URL-encoded because they are free text. A null value stays
    	// null, and MessageFormat then writes the literal text "null" into the query.
    	url = addParameter(url, "user", encodeParameter(username));
    	url = addParameter(url, "password", encodeParameter(password));
    	
    	// The reply is judged on two things: the HTTP status and the return code inside the body.
    	// A 200 whose body carries a non-zero code still goes to the error branch.
    	this.webService.doConnectGet(context, url, waitMessage, new IWebService.IWebServiceCallback() {
			@Override
			public void responseReceivedSuccess(WebServiceSuccessEventClass webServiceSuccessEventClass) {
				try {
					String error = getErrorMessage(webServiceSuccessEventClass);
					// Login passes the raw WebServiceSuccessEventClass on success, so the caller
					// reads whatever the body holds; this method decodes no model.
					if (webServiceSuccessEventClass.getResponseCode() == 200 && error == null) {
						serviceCallback.responseReceivedSuccess(webServiceSuccessEventClass);
					} else {
						serviceCallback.responseReceivedError(error);
					}
				} catch (Exception ex) {
					// Any exception from the error check or the caller's success handler lands
					// here and is reported as a decoding failure, not passed on.
					serviceCallback.responseReceivedError(localContext.getString(R.string.errorDecodingData));
				}
			}

			@Override
			public void responseReceivedError(WebServiceErrorEventClass webServiceErrorEventClass) {
				// Transport-level failures, as opposed to back-end error codes, are translated by
				// WebServiceErrorEventClass using this service's own context.
				serviceCallback.responseReceivedError(WebServiceErrorEventClass.getErrorMessage(Service.this.localContext, webServiceErrorEventClass));
			}
    	});
    }
    
    /**
     * GET root/Sites/requesterId; a successful body is decoded as PSites and converted to the
     * model before the callback is called.
     */
    public void getSites(Context context, String waitMessage, final IServiceGetSitesCallback serviceGetSitesCallback) {
    	String url = createUrl("Sites");
    	url = addUrl(url, this.requesterId);

    	this.webService.doConnectGet(context, url, waitMessage, new IWebService.IWebServiceCallback() {
			@Override
			public void responseReceivedSuccess(WebServiceSuccessEventClass webServiceSuccessEventClass) {
				try {
					String error = getErrorMessage(webServiceSuccessEventClass);
					if (webServiceSuccessEventClass.getResponseCode() == 200 && error == null) {
						// Parsing and conversion both sit inside the try, so malformed JSON or a
						// failing convertToModel both reach the errorDecodingData branch.
						PSites pSites = Service.this.getGson().fromJson(webServiceSuccessEventClass.getResponse(), PSites.class);
						serviceGetSitesCallback.responseReceivedSuccess(PSites.convertToModel(pSites), webServiceSuccessEventClass);
					} else {
						serviceGetSitesCallback.responseReceivedError(getErrorMessage(webServiceSuccessEventClass));
					}
				} catch (Exception ex) {
					serviceGetSitesCallback.responseReceivedError(localContext.getString(R.string.errorDecodingData));
				}
			}

			@Override
			public void responseReceivedError(WebServiceErrorEventClass webServiceErrorEventClass) {
				serviceGetSitesCallback.responseReceivedError(WebServiceErrorEventClass.getErrorMessage(Service.this.localContext, webServiceErrorEventClass));
			}
    	});		
    }
    
    /**
     * GET root/Site/requesterId/siteId/categoryId. Segment order matters to the back end, so the
     * addUrl calls must stay in this order.
     */
    public void getCategoriesOfSite(Context context, String waitMessage, long siteId, long categoryId, final IServiceGetCategoriesCallback serviceGetCategoriesCallback) {
    	String url = createUrl("Site");
    	url = addUrl(url, this.requesterId);
    	url = addUrl(url, siteId);
    	url = addUrl(url, categoryId);

    	this.webService.doConnectGet(context, url, waitMessage, new IWebService.IWebServiceCallback() {
			@Override
			public void responseReceivedSuccess(WebServiceSuccessEventClass webServiceSuccessEventClass) {
				try {
					String error = getErrorMessage(webServiceSuccessEventClass);
					if (webServiceSuccessEventClass.getResponseCode() == 200 && error == null) {
						// The same body that getErrorMessage already read as PErrorReturn is
						// parsed a second time, now as the categories node.
						PCategoriesNode pCategoriesNode = Service.this.getGson().fromJson(webServiceSuccessEventClass.getResponse(), PCategoriesNode.class);
						serviceGetCategoriesCallback.responseReceivedSuccess(PCategoriesNode.convertToModel(pCategoriesNode), webServiceSuccessEventClass);
					} else {
						serviceGetCategoriesCallback.responseReceivedError(getErrorMessage(webServiceSuccessEventClass));
					}
				} catch (Exception ex) {
					serviceGetCategoriesCallback.responseReceivedError(localContext.getString(R.string.errorDecodingData));
				}
			}
			
			@Override
			public void responseReceivedError(WebServiceErrorEventClass webServiceErrorEventClass) {
				serviceGetCategoriesCallback.responseReceivedError(WebServiceErrorEventClass.getErrorMessage(Service.this.localContext, webServiceErrorEventClass));
			}
    	});
    }
    
    /**
     * GET root/Categories/requesterId; the reply is decoded as PCategoriesReverse, the same shape
     * getSitesOfCategory uses.
     */
    public void getAllCategories(Context context, String waitMessage, final IServiceCategoriesCallback serviceCategoriesCallback) {
    	String url = createUrl("Categories");
    	url = addUrl(url, this.requesterId);

    	this.webService.doConnectGet(context, url, waitMessage, new IWebService.IWebServiceCallback() {
			@Override
			public void responseReceivedSuccess(WebServiceSuccessEventClass webServiceSuccessEventClass) {
				try {
					String error = getErrorMessage(webServiceSuccessEventClass);
					if (webServiceSuccessEventClass.getResponseCode() == 200 && error == null) {
						PCategoriesReverse pCategoriesReverse = Service.this.getGson().fromJson(webServiceSuccessEventClass.getResponse(), PCategoriesReverse.class);
						serviceCategoriesCallback.responseReceivedSuccess(PCategoriesReverse.convertToModel(pCategoriesReverse), webServiceSuccessEventClass);
					} else {
						serviceCategoriesCallback.responseReceivedError(getErrorMessage(webServiceSuccessEventClass));
					}
				} catch (Exception ex) {
					serviceCategoriesCallback.responseReceivedError(localContext.getString(R.string.errorDecodingData));
				}
			}

			@Override
			public void responseReceivedError(WebServiceErrorEventClass webServiceErrorEventClass) {
				serviceCategoriesCallback.responseReceivedError(WebServiceErrorEventClass.getErrorMessage(Service.this.localContext, webServiceErrorEventClass));
			}    		
    	});		
    }
    
    /**
     * Shares the Categories endpoint with getAllCategories; the extra categoryId segment
     * (root/Categories/requesterId/categoryId) is the only difference in the request.
     */
    public void getSitesOfCategory(Context context, String waitMessage, long categoryId, final IServiceCategoriesCallback serviceCategoriesCallback) {
    	String url = createUrl("Categories");
    	url = addUrl(url, this.requesterId);
    	url = addUrl(url, categoryId);

    	this.webService.doConnectGet(context, url, waitMessage, new IWebService.IWebServiceCallback() {
			@Override
			public void responseReceivedSuccess(WebServiceSuccessEventClass webServiceSuccessEventClass) {
				try {
					String error = getErrorMessage(webServiceSuccessEventClass);
					if (webServiceSuccessEventClass.getResponseCode() == 200 && error == null) {
						PCategoriesReverse pCategoriesReverse = Service.this.getGson().fromJson(webServiceSuccessEventClass.getResponse(), PCategoriesReverse.class);
						serviceCategoriesCallback.responseReceivedSuccess(PCategoriesReverse.convertToModel(pCategoriesReverse), webServiceSuccessEventClass);
					} else {
						serviceCategoriesCallback.responseReceivedError(getErrorMessage(webServiceSuccessEventClass));
					}
				} catch (Exception ex) {
					serviceCategoriesCallback.responseReceivedError(localContext.getString(R.string.errorDecodingData));
				}
			}

			@Override
			public void responseReceivedError(WebServiceErrorEventClass webServiceErrorEventClass) {
				serviceCategoriesCallback.responseReceivedError(WebServiceErrorEventClass.getErrorMessage(Service.this.localContext, webServiceErrorEventClass));
			}    		
    	});		
    }
    
    /**
     * GET root/Ticket/requesterId/siteId/categoryId/arrival. A successful body is decoded as a
     * reservation node, not a ticket, and converted to the model.
     */
    public void getTicket(Context context, String waitMessage, long siteId, long categoryId, Date expectedArrivalDate, final IServiceReservationCallback serviceReservationCallback) {
    	String url = createUrl("Ticket");
    	url = addUrl(url, this.requesterId);
    	url = addUrl(url, siteId);
    	url = addUrl(url, categoryId);
    	// The arrival Date is turned into the back end's date-time text by UtilityDateTime, the
    	// same format the Gson date adapters use.
    	url = addUrl(url, UtilityDateTime.convertToBackendDateTime(expectedArrivalDate));

    	this.webService.doConnectGet(context, url, waitMessage, new IWebService.IWebServiceCallback() {
			@Override
			public void responseReceivedSuccess(WebServiceSuccessEventClass webServiceSuccessEventClass) {
				try {
					String error = getErrorMessage(webServiceSuccessEventClass);
					if (webServiceSuccessEventClass.getResponseCode() == 200 && error == null) {
						PReservationNode pReservationNode = Service.this.getGson().fromJson(webServiceSuccessEventClass.getResponse(), PReservationNode.class);
						serviceReservationCallback.responseReceivedSuccess(PReservationNode.convertToModel(pReservationNode), webServiceSuccessEventClass);
					} else {
						serviceReservationCallback.responseReceivedError(getErrorMessage(webServiceSuccessEventClass));
					}
				} catch (Exception ex) {
					serviceReservationCallback.responseReceivedError(localContext.getString(R.string.errorDecodingData));
				}
			}

			@Override
			public void responseReceivedError(WebServiceErrorEventClass webServiceErrorEventClass) {
				serviceReservationCallback.responseReceivedError(WebServiceErrorEventClass.getErrorMessage(Service.this.localContext, webServiceErrorEventClass));
			}
    	});
    }
    
	/**
	 * DELETE on root/CancelTicket with no body. The whole reservation travels as URL-encoded JSON
	 * in the reservation query parameter, after deviceId.
	 */
	public void cancelTicket(Context context, String waitMessage, Reservation reservation, final IServiceCallback serviceCallback) {
    	String url = createUrl("CancelTicket");
		url = addParameter(url, "deviceId", this.requesterId);
		// Conversion and encoding happen before the request starts, so a failure in toEncodedJson
		// is thrown straight to the caller instead of reaching the callback.
		url = addParameter(url, "reservation", toEncodedJson(PReservationNode.convertFromModel(reservation)));

		this.webService.doConnectDelete(context, url, waitMessage, null, new IWebService.IWebServiceCallback() {
			@Override
			public void responseReceivedSuccess(WebServiceSuccessEventClass webServiceSuccessEventClass) {
				try {
					String error = getErrorMessage(webServiceSuccessEventClass);
					if (webServiceSuccessEventClass.getResponseCode() == 200 && error == null) {
						serviceCallback.responseReceivedSuccess(webServiceSuccessEventClass);
					} else {
						serviceCallback.responseReceivedError(getErrorMessage(webServiceSuccessEventClass));
					}
				} catch (Exception ex) {
					serviceCallback.responseReceivedError(localContext.getString(R.string.errorDecodingData));				
				}
			}
			
			@Override
			public void responseReceivedError(WebServiceErrorEventClass webServiceErrorEventClass) {
				serviceCallback.responseReceivedError(WebServiceErrorEventClass.getErrorMessage(Service.this.localContext, webServiceErrorEventClass));
			}
		});
	}

	/**
	 * Uses the same service name as getTicket, but as a PUT with query parameters instead of a GET
	 * with path segments; the reply is decoded as a PTicket.
	 */
	public void checkInTicket(Context context, String waitMessage, Reservation reservation, final IServiceTicketCallback serviceTicketCallback) {
    	String url = createUrl("Ticket");
		url = addParameter(url, "deviceId", this.requesterId);
		url = addParameter(url, "reservation", toEncodedJson(PReservationNode.convertFromModel(reservation)));

		this.webService.doConnectPut(context, url, waitMessage, null, new IWebService.IWebServiceCallback() {
			@Override
			public void responseReceivedSuccess(WebServiceSuccessEventClass webServiceSuccessEventClass) {
				try {
					String error = getErrorMessage(webServiceSuccessEventClass);
					if (webServiceSuccessEventClass.getResponseCode() == 200 && error == null) {
			    		PTicket pTicket = Service.this.getGson().fromJson(webServiceSuccessEventClass.getResponse(), PTicket.class);
			    		serviceTicketCallback.responseReceivedSuccess(PTicket.convertToModel(pTicket), webServiceSuccessEventClass);
					} else {
						// Passes the error already computed; on a non-200 reply whose body has no
						// error code this is null.
						serviceTicketCallback.responseReceivedError(error);
					}
				} catch (Exception ex) {
					serviceTicketCallback.responseReceivedError(localContext.getString(R.string.errorDecodingData));					
				}
			}

			@Override
			public void responseReceivedError(WebServiceErrorEventClass webServiceErrorEventClass) {
				serviceTicketCallback.responseReceivedError(WebServiceErrorEventClass.getErrorMessage(Service.this.localContext, webServiceErrorEventClass));
			}
		});
	}

	/**
	 * Sends the change two ways: as changeArrivalTimeBy inside the reservation JSON and as the
	 * separate changeAmount parameter, next to the postpone type.
	 */
	public void updateArrivalTime(Context context, String waitMessage, PostponeType postponeType, int changeAmount, Reservation reservation, final IServiceCallback serviceCallback) {
		PReservationNode pReservationNode = PReservationNode.convertFromModel(reservation);
		// Set on the converted protocol node, not on the caller's Reservation, so the model object
		// passed in is not modified here.
		pReservationNode.getReservation().setChangeArrivalTimeBy(changeAmount);
		
		String url = createUrl("UpdateTicket");
		url = addParameter(url, "deviceId", this.requesterId);
		// The enum's declaration position is sent as a number, so reordering PostponeType
		// constants changes the value the back end receives.
		url = addParameter(url, "type", postponeType.ordinal());
		url = addParameter(url, "changeAmount", changeAmount);
		url = addParameter(url, "reservation", toEncodedJson(pReservationNode));

		this.webService.doConnectPut(context, url, waitMessage, null, new IWebService.IWebServiceCallback() {
			@Override
			public void responseReceivedSuccess(WebServiceSuccessEventClass webServiceSuccessEventClass) {
				try {
					String error = getErrorMessage(webServiceSuccessEventClass);
					if (webServiceSuccessEventClass.getResponseCode() == 200 && error == null) {
						serviceCallback.responseReceivedSuccess(webServiceSuccessEventClass);
					} else {
						serviceCallback.responseReceivedError(getErrorMessage(webServiceSuccessEventClass));
					}
				} catch (Exception ex) {
					serviceCallback.responseReceivedError(localContext.getString(R.string.errorDecodingData));					
				}
			}

			@Override
			public void responseReceivedError(WebServiceErrorEventClass webServiceErrorEventClass) {
				serviceCallback.responseReceivedError(WebServiceErrorEventClass.getErrorMessage(Service.this.localContext, webServiceErrorEventClass));
			}
		});
	}

	/**
	 * PUT on root/Appointment with the appointment as encoded JSON. The body is only checked for
	 * an error code; on success the ticket argument of the callback is null.
	 */
	public void checkinAppointment(Context context, String waitMessage, Appointment appointment, final IServiceTicketCallback serviceTicketCallback) {
		String url = createUrl("Appointment");
	    url = addParameter(url, "deviceId", this.requesterId);
    	url = addParameter(url, "appointment", toEncodedJson(PAppointmentNode.convertFromModel(appointment)));

    	this.webService.doConnectPut(context, url, waitMessage, null, new IWebService.IWebServiceCallback() {
			@Override
			public void responseReceivedSuccess(WebServiceSuccessEventClass webServiceSuccessEventClass) {
				try {
					String error = getErrorMessage(webServiceSuccessEventClass);
					if(webServiceSuccessEventClass.getResponseCode() == 200 && error == null) {
						serviceTicketCallback.responseReceivedSuccess(null, webServiceSuccessEventClass);
					} else {
						serviceTicketCallback.responseReceivedError(getErrorMessage(webServiceSuccessEventClass));
					}
				} catch (Exception ex) {
					serviceTicketCallback.responseReceivedError(localContext.getString(R.string.errorDecodingData));
				}
			}

			@Override
			public void responseReceivedError(WebServiceErrorEventClass webServiceErrorEventClass) {
				serviceTicketCallback.responseReceivedError(WebServiceErrorEventClass.getErrorMessage(Service.this.localContext, webServiceErrorEventClass));
			}			
		});
	}

	/**
	 * GET root/Tickets/requesterId. Appointments, reservations and tickets come back in separate
	 * lists and are merged into one list of IRootTicket.
	 */
	public void getMyTickets(Context context, String waitMessage, final IServiceGetTicketsCallback serviceGetTicketsCallback) {
    	String url = createUrl("Tickets");
    	url = addUrl(url, this.requesterId);

    	this.webService.doConnectGet(context, url, waitMessage, new IWebService.IWebServiceCallback() {
			@Override
			public void responseReceivedSuccess(WebServiceSuccessEventClass webServiceSuccessEventClass) {
				try {
					String error = getErrorMessage(webServiceSuccessEventClass);
					if (webServiceSuccessEventClass.getResponseCode() == 200 && error == null) {
						PTicketsListNode pTicketsListNode = Service.this.getGson().fromJson(webServiceSuccessEventClass.getResponse(), PTicketsListNode.class);
						TicketsList ticketsList = PTicketsListNode.convertToModel(pTicketsListNode);
						// Null or empty sub-lists are skipped, so a reply with no entries of any
						// kind yields an empty list, not an error.
						List<IRootTicket> ticketList = new ArrayList<IRootTicket>();
						if (ticketsList.getAppointmentList() != null && ticketsList.getAppointmentList().size() > 0) {
							for(Appointment o : ticketsList.getAppointmentList()) {
								ticketList.add(o);
							}
						}
						if (ticketsList.getReservationList() != null && ticketsList.getReservationList().size() > 0 ) {
							for(Reservation o : ticketsList.getReservationList()) {
								ticketList.add(o);
							}
						}
						if (ticketsList.getTicketList() != null && ticketsList.getTicketList().size() > 0) {
							for(Ticket o : ticketsList.getTicketList()) {
								ticketList.add(o);
							}
						}	
						// Sorts by each entry's comparison date, earliest first. Collections.sort
						// is stable, so entries with equal dates keep their insertion order:
						// appointments, then reservations, then tickets.
						Collections.sort(ticketList, new Comparator<IRootTicket>() {
							public int compare(IRootTicket t1, IRootTicket t2) {
								// A null comparison date on the left side throws here; the
								// exception is caught below and reported as errorDecodingData.
								return t1.getDateTimeForComparison().compareTo(t2.getDateTimeForComparison()); 
							};
						});
						
						serviceGetTicketsCallback.responseReceivedSuccess(ticketList, webServiceSuccessEventClass);
					} else {
						serviceGetTicketsCallback.responseReceivedError(getErrorMessage(webServiceSuccessEventClass));
					}
				} catch (Exception ex) {
					serviceGetTicketsCallback.responseReceivedError(localContext.getString(R.string.errorDecodingData));
				}
			}
			
			@Override
			public void responseReceivedError(WebServiceErrorEventClass webServiceErrorEventClass) {
				serviceGetTicketsCallback.responseReceivedError(WebServiceErrorEventClass.getErrorMessage(Service.this.localContext, webServiceErrorEventClass));
			}
    	});    	
	}

	/**
	 * GET root/Timeslots/requesterId/siteId/categoryId/month/year, asking which days in that month
	 * have free slots.
	 */
	public void getTimeslots(Context context, String waitMessage, long siteId, long categoryId, int month, int year, final IServiceTimeslotDaysCallback serviceTimeslotDaysCallback) {
    	String url = createUrl("Timeslots");
    	url = addUrl(url, this.requesterId);
    	url = addUrl(url, siteId);
    	url = addUrl(url, categoryId);
    	// Month and year are sent as plain numbers, widened to long by addUrl; no range check is
    	// done here.
    	url = addUrl(url, month);
    	url = addUrl(url, year);

    	this.webService.doConnectGet(context, url, waitMessage, new IWebService.IWebServiceCallback() {
			@Override
			public void responseReceivedSuccess(WebServiceSuccessEventClass webServiceSuccessEventClass) {
				try {
					String error = getErrorMessage(webServiceSuccessEventClass);
					if (webServiceSuccessEventClass.getResponseCode() == 200 && error == null) {
						PTimeslotDays pTimeslotDays = Service.this.getGson().fromJson(webServiceSuccessEventClass.getResponse(), PTimeslotDays.class);
						List<Date> timeslotList = new ArrayList<Date>();
						// When availableDays is absent the callback still gets an empty list
						// instead of null.
						if (pTimeslotDays.getAvailableDays() != null) {
							timeslotList = pTimeslotDays.getAvailableDays();
						}						
						serviceTimeslotDaysCallback.responseReceivedSuccess(timeslotList, webServiceSuccessEventClass);
					} else {
						// This callback also takes a numeric code. getErrorCode returns the back
						// end's non-zero code, or -1 when the body has none, for example on a
						// non-200 reply with a clean body.
						serviceTimeslotDaysCallback.responseReceivedError(getErrorMessage(webServiceSuccessEventClass), getErrorCode(webServiceSuccessEventClass));
					}
				} catch (Exception ex) {
					// -1 marks failures with no back-end code: decoding errors here and transport
					// errors below.
					serviceTimeslotDaysCallback.responseReceivedError(localContext.getString(R.string.errorDecodingData), -1);
				}
			}
			
			@Override
			public void responseReceivedError(WebServiceErrorEventClass webServiceErrorEventClass) {
				serviceTimeslotDaysCallback.responseReceivedError(WebServiceErrorEventClass.getErrorMessage(Service.this.localContext, webServiceErrorEventClass), -1);
			}
		});    	
	}

	/**
	 * Same Timeslots endpoint as getTimeslots, but the last segment is one day's date, which the
	 * back end tells apart from the month and year form by path shape.
	 */
	public void getTimeslotsByDay(Context context, String waitMessage, long siteId, long categoryId, Date day, final IServiceTimeslotCallback serviceTimeslotCallback) {
    	String url = createUrl("Timeslots");
    	url = addUrl(url, this.requesterId);
    	url = addUrl(url, siteId);
    	url = addUrl(url, categoryId);
    	// Uses the date-only converter, not the date-time one used for arrival times.
    	url = addUrl(url, UtilityDateTime.convertToBackendDate(day));

    	this.webService.doConnectGet(context, url, waitMessage, new IWebService.IWebServiceCallback() {
			@Override
			public void responseReceivedSuccess(WebServiceSuccessEventClass webServiceSuccessEventClass) {
				try {
					String error = getErrorMessage(webServiceSuccessEventClass);
					if (webServiceSuccessEventClass.getResponseCode() == 200 && error == null) {
						PTimeslots pTimeslots = Service.this.getGson().fromJson(webServiceSuccessEventClass.getResponse(), PTimeslots.class);
						Timeslots t = PTimeslots.convertToModel(pTimeslots);
						// Only the slot list from the converted Timeslots is passed on; the
						// wrapper object itself is dropped.
						serviceTimeslotCallback.responseReceivedSuccess(t.getTimeslotList(), webServiceSuccessEventClass);
					} else {
						serviceTimeslotCallback.responseReceivedError(getErrorMessage(webServiceSuccessEventClass));
					}
				} catch (Exception ex) {
					serviceTimeslotCallback.responseReceivedError(localContext.getString(R.string.errorDecodingData));
				}
			}
			
			@Override
			public void responseReceivedError(WebServiceErrorEventClass webServiceErrorEventClass) {
				serviceTimeslotCallback.responseReceivedError(WebServiceErrorEventClass.getErrorMessage(Service.this.localContext, webServiceErrorEventClass));
			}
		});    	
	}

	/**
	 * PUT on root/Timeslot/requesterId/siteId/categoryId/timeslotId with no body. On success the
	 * reply is decoded as a form node, which the caller gets as a Form model.
	 */
	public void lockTimeslots(Context context, String waitMessage, long siteId, long categoryId, long timeslotId, final IServiceLockTimeslotCallback serviceLockTimeSlotCallback) {
    	String url = createUrl("Timeslot");
    	url = addUrl(url, this.requesterId);
    	url = addUrl(url, siteId);
    	url = addUrl(url, categoryId);
    	url = addUrl(url, timeslotId);

    	// All the data is in the path, so the null body is passed on to the transport as is.
    	this.webService.doConnectPut(context, url, waitMessage, null, new IWebService.IWebServiceCallback() {
			@Override
			public void responseReceivedSuccess(WebServiceSuccessEventClass webServiceSuccessEventClass) {
				try {
					String error = getErrorMessage(webServiceSuccessEventClass);
					if (webServiceSuccessEventClass.getResponseCode() == 200 && error == null) {
						PFormNode pFormNode = Service.this.getGson().fromJson(webServiceSuccessEventClass.getResponse(), PFormNode.class);
						serviceLockTimeSlotCallback.responseReceivedSuccess(PFormNode.convertToModel(pFormNode), webServiceSuccessEventClass);
					} else {
						serviceLockTimeSlotCallback.responseReceivedError(getErrorMessage(webServiceSuccessEventClass));
					}
				} catch (Exception ex) {
					serviceLockTimeSlotCallback.responseReceivedError(localContext.getString(R.string.errorDecodingData));
				}
			}
			
			@Override
			public void responseReceivedError(WebServiceErrorEventClass webServiceErrorEventClass) {
				serviceLockTimeSlotCallback.responseReceivedError(WebServiceErrorEventClass.getErrorMessage(Service.this.localContext, webServiceErrorEventClass));				
			}
		});    	
	}    
	
	/**
	 * DELETE on the same Timeslot path as lockTimeslots but without a timeslot id, so the request
	 * names only the device, site and category.
	 */
	public void unlockTimeslots(Context context, String waitMessage, long siteId, long categoryId, final IServiceCallback serviceCallback) {
    	String url = createUrl("Timeslot");
    	url = addUrl(url, this.requesterId);
    	url = addUrl(url, siteId);
    	url = addUrl(url, categoryId);

    	this.webService.doConnectDelete(context, url, waitMessage, null, new IWebService.IWebServiceCallback() {
			@Override
			public void responseReceivedSuccess(WebServiceSuccessEventClass webServiceSuccessEventClass) {
				try {
					String error = getErrorMessage(webServiceSuccessEventClass);
					if (webServiceSuccessEventClass.getResponseCode() == 200 && error == null) {
						serviceCallback.responseReceivedSuccess(webServiceSuccessEventClass);
					} else {
						serviceCallback.responseReceivedError(getErrorMessage(webServiceSuccessEventClass));
					}
				} catch (Exception ex) {
					serviceCallback.responseReceivedError(localContext.getString(R.string.errorDecodingData));
				}
			}
			
			@Override
			public void responseReceivedError(WebServiceErrorEventClass webServiceErrorEventClass) {
				serviceCallback.responseReceivedError(WebServiceErrorEventClass.getErrorMessage(Service.this.localContext, webServiceErrorEventClass));				
			}
    	});
	}

	/**
	 * Sends the filled form as URL-encoded JSON in the appointmentForm query parameter of a GET to
	 * root/MakeAppointment.
	 */
	public void makeAppointment(Context context, String waitMessage, Form form, final IServiceAppointmentCallback serviceAppointmentCallback) {
		String url = createUrl("MakeAppointment");
		url = addParameter(url, "deviceId", this.requesterId);
    	url = addParameter(url, "appointmentForm", toEncodedJson(PFormNode.convertFromModel(form)));

    	this.webService.doConnectGet(context, url, waitMessage, new IWebService.IWebServiceCallback() {
			@Override
			public void responseReceivedSuccess(WebServiceSuccessEventClass webServiceSuccessEventClass) {
				try {
					String error = getErrorMessage(webServiceSuccessEventClass);
					if (webServiceSuccessEventClass.getResponseCode() == 200 && error == null) {
						PAppointmentFormNode pAppointmentFormNode = Service.this.getGson().fromJson(webServiceSuccessEventClass.getResponse(), PAppointmentFormNode.class);
						// Hands over the appointment held by the parsed node directly; unlike the
						// other replies, no convertToModel step runs on it.
						serviceAppointmentCallback.responseReceivedSuccess(pAppointmentFormNode.getAppointment(), webServiceSuccessEventClass);
					} else {
						serviceAppointmentCallback.responseReceivedError(getErrorMessage(webServiceSuccessEventClass));
					}
				} catch (Exception ex) {
					serviceAppointmentCallback.responseReceivedError(localContext.getString(R.string.errorDecodingData));
				}
			}
			
			@Override
			public void responseReceivedError(WebServiceErrorEventClass webServiceErrorEventClass) {
				serviceAppointmentCallback.responseReceivedError(WebServiceErrorEventClass.getErrorMessage(Service.this.localContext, webServiceErrorEventClass));				
			}
		});    	
	}

	/**
	 * DELETE on root/DeleteAppointment, using the same query layout as cancelTicket with an
	 * appointment parameter instead of a reservation.
	 */
	public void cancelAppointment(Context context, String waitMessage, Appointment appointment, final IServiceCallback serviceCallback) {
    	String url = createUrl("DeleteAppointment");
		url = addParameter(url, "deviceId", this.requesterId);
		url = addParameter(url, "appointment", toEncodedJson(PAppointmentNode.convertFromModel(appointment)));

		this.webService.doConnectDelete(context, url, waitMessage, null, new IWebService.IWebServiceCallback() {
			@Override
			public void responseReceivedSuccess(WebServiceSuccessEventClass webServiceSuccessEventClass) {
				try {
					String error = getErrorMessage(webServiceSuccessEventClass);
					if (webServiceSuccessEventClass.getResponseCode() == 200 && error == null) {
						serviceCallback.responseReceivedSuccess(webServiceSuccessEventClass);
					} else {
						serviceCallback.responseReceivedError(getErrorMessage(webServiceSuccessEventClass));
					}
				} catch (Exception ex) {
					serviceCallback.responseReceivedError(localContext.getString(R.string.errorDecodingData));
				}
			}
			
			@Override
			public void responseReceivedError(WebServiceErrorEventClass webServiceErrorEventClass) {
				serviceCallback.responseReceivedError(WebServiceErrorEventClass.getErrorMessage(Service.this.localContext, webServiceErrorEventClass));				
			}
		});
	}

    ////////////////////////////////////////////////////////////
    // Url generator methods
    ////////////////////////////////////////////////////////////
	
	protected String createUrl(String serviceName) {
		// Joins root and service name with one slash, for example "base" plus "Sites" gives
		// "base/Sites"; this relies on the constructor having removed the root's trailing slash.
		return MessageFormat.format("{0}/{1}", rootUrl, serviceName);		
	}

	/**
	 * A null or blank id falls back to the two-part form, so createUrl("Login", "") gives
	 * "base/Login", as getLogin relies on.
	 */
	protected String createUrl(String serviceName, String requesterId) {
		if (requesterId != null && requesterId.trim().length() != 0) {
			return MessageFormat.format("{0}/{1}/{2}", rootUrl, serviceName, requesterId);		
		} else {
			return MessageFormat.format("{0}/{1}", rootUrl, serviceName);			
		}			
	}

	/**
	 * Chooses "?" for the first parameter and "&" after that: "base/X" with deviceId=d1 gives
	 * "base/X?deviceId=d1", and a second call appends "&user=...". The value is inserted as given,
	 * so callers encode it first.
	 */
	protected String addParameter(String url, String paramName, String paramValue) {
		if (url.indexOf("?") == -1) {
			return MessageFormat.format("{0}?{1}={2}", url, paramName, paramValue);
		} else {
			return MessageFormat.format("{0}&{1}={2}", url, paramName, paramValue);
		}
	}

	/**
	 * Turns the number into a string first so MessageFormat cannot apply locale digit grouping;
	 * 1500 stays "1500" and does not become "1,500".
	 */
	protected String addParameter(String url, String paramName, int paramValue) {
		return addParameter(url, paramName, Integer.toString(paramValue));
	}
	
	/**
	 * Same reason as the int overload: Long.toString keeps ids such as 12345 free of grouping
	 * separators when they are inserted into the path.
	 */
	protected String addUrl(String url, long value) {
		return addUrl(url, Long.toString(value));
	}

	/**
	 * Adds a separating slash only when the URL lacks one: "base/Sites" plus "d1" gives
	 * "base/Sites/d1", while "base/Sites/" plus "d1" gives the same result.
	 */
	protected String addUrl(String url, String value) {
		if (url.endsWith("/")) { 
			return MessageFormat.format("{0}{1}", url, value);
		} else {
			return MessageFormat.format("{0}/{1}", url, value);
		}
	}
	
	/**
	 * Serializes with the shared Gson, so any Date fields go through GSonDateSerializer, then
	 * URL-encodes the JSON as UTF-8 so it can sit in a query parameter. Checked exceptions are
	 * rethrown unchecked.
	 */
	private String toEncodedJson(Object obj) {
		try {
			return URLEncoder.encode(getGson().toJson(obj), "UTF-8");
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	// URL-encodes a free-text query value; null is passed through unchanged
	private String encodeParameter(String value) {
		if (value == null) {
			return null;
		}
		try {
			// UTF-8 is always supported by the JVM, but the checked exception from the
			// charset-name overload still has to be handled.
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
	
	////////////////////////////////////////////////////////////
    // Gson configuration and registered serializers
    ////////////////////////////////////////////////////////////
	
	@SuppressWarnings("unused")
	private class GSonDateSerializer implements JsonSerializer<Date> {
		/**
		 * Writes every Date as the back end's date-time string instead of Gson's default format,
		 * so dates inside encoded request JSON match what the back end parses.
		 */
		public JsonElement serialize(Date date, Type typeOfSrc, JsonSerializationContext context) {
			return new JsonPrimitive(UtilityDateTime.convertToBackendDateTime(date));
		}
	}

	@SuppressWarnings("unused")
	private class GSonDateDeserializer implements JsonDeserializer<Date> {
		/**
		 * Reads date strings back with the same converter. Any parse failure becomes a
		 * JsonParseException, which reaches the callers' catch blocks as a decoding error.
		 */
		public Date deserialize(JsonElement dateStr, Type typeOfSrc, JsonDeserializationContext context) throws JsonParseException {
			try {
				return UtilityDateTime.convertFromBackendDateTime(dateStr.getAsString());
			} catch (Exception ex) {
				throw new JsonParseException(ex);
			}
		}
	}

	/**
	 * Lazily creates the single Gson instance shared by request encoding, reply decoding and error
	 * checking.
	 */
	private Gson getGson() {
		if (this.gson == null) {
			GsonBuilder builder = new GsonBuilder();
			// Gson keeps a serializer and a deserializer registered for the same type side by
			// side, so these two calls set up both directions for Date.
			builder.registerTypeAdapter(Date.class, new GSonDateSerializer());
			builder.registerTypeAdapter(Date.class, new GSonDateDeserializer());	
			this.gson = builder.create();
		}
		
		return this.gson;
	}

	////////////////////////////////////////////////////////////
    // Error checking
    ////////////////////////////////////////////////////////////
	
	private String getErrorMessage(WebServiceSuccessEventClass result) {
		// Reads any reply body as a PErrorReturn to pick up its return code. A null parse result
		// or a zero code means no error and yields null; malformed JSON throws to the caller's try
		// block.
		PErrorReturn errorReturn = getGson().fromJson(result.getResponse(), PErrorReturn.class);
		if (errorReturn != null) {
			// Only non-zero codes are looked up, so the case 0 entry in errorCodeToMessage is
			// never reached from here.
			if (errorReturn.getReturnCode() != 0) {
				return errorCodeToMessage(errorReturn.getReturnCode());
			} else {
				return null;
			}
		}
		
		return null;
	}
	
	/**
	 * Mirrors getErrorMessage but returns the raw code. Both "no error" and "no parsable body"
	 * give -1, which is also the value getTimeslots uses for its own failures.
	 */
	private int getErrorCode(WebServiceSuccessEventClass result) {
		PErrorReturn errorReturn = getGson().fromJson(result.getResponse(), PErrorReturn.class);
		if (errorReturn != null) {
			if (errorReturn.getReturnCode() != 0) {
				return errorReturn.getReturnCode();
			} else {
				return -1;
			}
		}
		
		return -1;
	}
	
	/**
	 * Maps back-end return codes to localized strings from localContext. The -1xx codes cover
	 * invalid input or rejected actions, the -1x codes cover empty or unavailable data, and any
	 * unlisted code falls back to the generic system error.
	 */
	private String errorCodeToMessage(int errorCode) {
		String outputMessage = null;
		
		switch (errorCode) {
		// Zero maps to the OK string, though the error checks above never pass it in.
		case 0: outputMessage = localContext.getResources().getString(R.string.errorOk);
			break;

		case -1: outputMessage = localContext.getResources().getString(R.string.errorSystem);
			break;
			
		case -100: outputMessage = localContext.getResources().getString(R.string.errorInvalidSiteId);
			break;

		case -101: outputMessage = localContext.getResources().getString(R.string.errorInvalidCategoryId);
			break;
			
		case -102: outputMessage = localContext.getResources().getString(R.string.errorInvalidArrivalTime);
			break;

		case -103: outputMessage = localContext.getResources().getString(R.string.errorInvalidReservationCode);
			break;
			
		case -104: outputMessage = localContext.getResources().getString(R.string.errorInvalidAppointmentCode);
			break;

		case -105: outputMessage = localContext.getResources().getString(R.string.errorInvalidMonth);
			break;

		case -106: outputMessage = localContext.getResources().getString(R.string.errorInvalidYear);
			break;

		case -107: outputMessage = localContext.getResources().getString(R.string.errorInvalidFormData);
			break;
			
		case -108: outputMessage = localContext.getResources().getString(R.string.errorInvalidAppointment);
			break;

		case -109: outputMessage = localContext.getResources().getString(R.string.errorInvalidDate);
			break;

		case -110: outputMessage = localContext.getResources().getString(R.string.errorMaxChanges);
			break;

		case -111: outputMessage = localContext.getResources().getString(R.string.errorInvalidAmount);
			break;
			
		case -112: outputMessage = localContext.getResources().getString(R.string.errorReservationAlreadyCheckedIn);
			break;
		
		case -113: outputMessage = localContext.getResources().getString(R.string.errorAppointmentAlreadyCheckedIn);
			break;

		case -114: outputMessage = localContext.getResources().getString(R.string.errorAppointmentOutsideSchedule);
			break;

		case -115: outputMessage = localContext.getResources().getString(R.string.errorReservationArrivalTooEarly);
			break;

		case -116: outputMessage = localContext.getResources().getString(R.string.errorInvalidLogin);
			break;
			
		case -117: outputMessage = localContext.getResources().getString(R.string.errorMaxNumberAppointments);
			break;

		case -118: outputMessage = localContext.getResources().getString(R.string.errorNewAppointment);
			break;

		case -119: outputMessage = localContext.getResources().getString(R.string.errorMaxNumberVirtualTickets);
			break;
				
		case -120: outputMessage = localContext.getResources().getString(R.string.errorNewVirtualTicket);
			break;
			
		case -10: outputMessage = localContext.getResources().getString(R.string.errorNoSitesAvailable);
			break;
			
		case -11: outputMessage = localContext.getResources().getString(R.string.errorNoCategoriesAvailable);
			break;

		case -12: outputMessage = localContext.getResources().getString(R.string.errorNoStatisticsAvailable);
			break;

		case -13: outputMessage = localContext.getResources().getString(R.string.erronNoTickets);
			break;

		case -14: outputMessage = localContext.getResources().getString(R.string.errorNoAvailableTimeslots);
			break;

		case -15: outputMessage = localContext.getResources().getString(R.string.errorCategoryNotAvailable);
			break;

		case -16: outputMessage = localContext.getResources().getString(R.string.errorTimeslotNotAvailable);
			break;

		// An unknown code, for example -999, gets the same errorSystem text as -1, so callers of
		// errorCodeToMessage cannot tell the two apart from the message.
		default: outputMessage = localContext.getResources().getString(R.string.errorSystem);
			break;
		}
		
		return outputMessage;
	}
}
