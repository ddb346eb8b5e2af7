/*
 * Lists the Reservation, Appointment and Ticket entries returned by the service's getMyTickets and
 * runs the actions chosen on each card. onCreate reads optional reservation and appointment codes
 * from the intent, then doGetMyTickets fetches the list; its callback hands the result to
 * doDisplayTickets, which rebuilds the title and the TicketAdapter and passes any scroll target
 * still held to the adapter's doDisplayMenu. Card actions return through the adapter callback, ask
 * for confirmation, call the service and, on success, reload through doGetMyTickets, so each
 * successful change ends in a fresh display.
 */
package pt.dravinex.inlinemobile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrara.mobile.engine.http.WebServiceSuccessEventClass;
import com.lanrara.mobile.engine.model.Appointment;
import com.lanrara.mobile.engine.model.IRootTicket;
import com.lanrara.mobile.engine.model.Reservation;
import com.lanrara.mobile.engine.model.Ticket;
import com.lanrara.mobile.engine.service.IService;
import com.lanrara.mobile.engine.utility.UtilityAndroid;
import com.lanrara.mobile.engine.utility.UtilityApplication;

import java.text.MessageFormat;
import java.util.List;

import pt.dravinex.inlinemobile.R;
import pt.dravinex.inlinemobile.adapter.TicketAdapter;
import pt.dravinex.inlinemobile.application.InlineMobileApplication;
import pt.dravinex.inlinemobile.exception.ApplicationUncaughtExceptionHandler;
import pt.dravinex.inlinemobile.model.ModelLocator;

public class AppointmentActivity extends Activity {

	/**
	 * Each key is the package name plus a suffix, giving
	 * "pt.dravinex.inlinemobile.activity.RESERVATION_CODE_TO_SCROLL" and a matching
	 * APPOINTMENT_CODE_TO_SCROLL key.
	 */
	public static final String EXTRA_RESERVATION_CODE_TO_SCROLL=String.format("%s.%s", AppointmentActivity.class.getPackage().getName(), "RESERVATION_CODE_TO_SCROLL");
	public static final String EXTRA_APPOINTMENT_CODE_TO_SCROLL=String.format("%s.%s", AppointmentActivity.class.getPackage().getName(), "APPOINTMENT_CODE_TO_SCROLL");

	private TextView titleTextView;
	private ListView listView;
	private TicketAdapter ticketAdapter;
	private List<IRootTicket> ticketList;
	/**
	 * The scroll targets outlive a reload: doDisplayTickets hands them to the adapter after every
	 * load, so they must be cleared when no card should be targeted. The ticket number is set only
	 * inside this class, after a Reservation check-in.
	 */
	private String mReservationCodeToScroll;
	private String mAppointmentCodeToScroll;
	private String mTicketNumberToScroll;
	/**
	 * Set by a successful Reservation check-in and consumed by the next doDisplayTickets, which
	 * resets it and targets the newest Ticket.
	 */
	private Boolean isCheckingIn=false;
	
	/**
	 * Either code may be null; the extra is then present, but onCreate reads it back as null,
	 * which means no target.
	 */
	public static Intent getIntent(Context context, String reservationCodeToScroll, String appointmentCodeToScroll) {
		Intent result=new Intent(context, AppointmentActivity.class);
		result.putExtra(EXTRA_RESERVATION_CODE_TO_SCROLL, reservationCodeToScroll);
		result.putExtra(EXTRA_APPOINTMENT_CODE_TO_SCROLL, appointmentCodeToScroll);
		return result;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Read the codes to scroll to from the intent extras.
		Bundle intentExtras=getIntent().getExtras();
		// getExtras returns null when the intent carries no extras, and both codes then stay null.
		if (intentExtras!=null) {
			if (intentExtras.containsKey(EXTRA_RESERVATION_CODE_TO_SCROLL)) {
				this.mReservationCodeToScroll=intentExtras.getString(EXTRA_RESERVATION_CODE_TO_SCROLL);
			}
			
			if (intentExtras.containsKey(EXTRA_APPOINTMENT_CODE_TO_SCROLL)) {
				this.mAppointmentCodeToScroll=intentExtras.getString(EXTRA_APPOINTMENT_CODE_TO_SCROLL);
			}
		}
			
		// No ticket number is accepted from the intent; it is only derived after a check-in.
		this.mTicketNumberToScroll=null;

		try {
			// Set the uncaught handler.
			Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtExceptionHandler(this));

			// Set content view.
			setContentView(R.layout.activity_appointment);
			
			// Set default action bar.
			UtilityAndroid.setupActionBar(this, this, false);

			// Init local variables.
			this.titleTextView=(TextView)findViewById(R.id.titleTextView);
			this.listView=(ListView)findViewById(R.id.listView);
			
			// Clear data for now.
			updateTitle(0);
			// updateTitle needs titleTextView, so it runs after findViewById; the title reads 0
			// until the service callback delivers the list.
			doGetMyTickets();
		} catch (Exception ex) {
			// A setup failure goes to showError instead of propagating out of onCreate.
			UtilityApplication.showError(this, ex);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result=false;

		try {
			getMenuInflater().inflate(R.menu.activity_appointment, menu);
			result=super.onCreateOptionsMenu(menu);
		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}

		return result;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items handled here return true; any other item returns the superclass result.
		boolean result=true;

		switch (item.getItemId()) {
			
			case R.id.menuStores:
				doOpenStores();
				break;

			case R.id.menuServices:
				doOpenServices();
				break;
				
			case R.id.menuRefresh:
				// Refresh clears every scroll target so the reloaded list does not target a card
				// again.
				this.mReservationCodeToScroll=null;
				this.mAppointmentCodeToScroll=null;
				this.mTicketNumberToScroll=null;
				doGetMyTickets();
				break;
				
			
			default:
				result=super.onOptionsItemSelected(item);
				break;
		}
		
		return result;
	}
	
	private void updateTitle(int count) {
		// MessageFormat fills the count into the resource pattern, and the same text goes to both
		// the header view and the action bar.
		String title=MessageFormat.format(getString(R.string.textTicketsCount), count);
		titleTextView.setText(title);
		getActionBar().setTitle(title);
	}
	
	private void doOpenStores() {
		try {
			Intent intent=new Intent(this, StoreActivity.class);
			// CLEAR_TOP with NEW_TASK reuses a StoreActivity already in the task and closes what
			// lies above it, and finish removes this screen too; doOpenServices leaves this screen
			// underneath.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	private void doOpenServices() {
		try {
			Intent intent=new Intent(this, ServiceActivity.class);
			startActivity(intent);
		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	private void doGetMyTickets() {
		try {
			// The loading text is handed to the service, and the callback gets the result. A
			// success passes the list to doDisplayTickets. An error passes null, so the title
			// drops to 0 and the list empties before the message is shown.
			InlineMobileApplication.getService(this).getMyTickets(this, getString(R.string.messageLoading),
					new IService.IServiceGetTicketsCallback() {
						@Override
						public void responseReceivedSuccess(List<IRootTicket> ticketList, WebServiceSuccessEventClass webServiceSuccessEventClass) {
							try {
								doDisplayTickets(ticketList);
							} catch (Exception ex) {
								UtilityApplication.showError(AppointmentActivity.this, ex);
							}
						}
						@Override
						public void responseReceivedError(String errorMessage) {
							try {
								doDisplayTickets(null);
								UtilityApplication.showError(AppointmentActivity.this, errorMessage);
							} catch (Exception ex) {
								UtilityApplication.showError(AppointmentActivity.this, ex);
							}
						}
					});
		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}
	
	private void doDisplayTickets() {
		try {
			doDisplayTickets(this.ticketList);
		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	private void doDisplayTickets(List<IRootTicket> ticketList) {
		try {
			// Set global list.
			this.ticketList=ticketList;

			// Update title data.
			int count=0;
			// A null list and an empty list both give a count of 0.
			if (ticketList!=null && ticketList.size()>0) {
				count=ticketList.size();
			}
			updateTitle(count);
	
			// Update adapter.
			this.ticketAdapter=new TicketAdapter(this, ticketList, new TicketAdapter.IActivityCallback() {
				@Override
				public void doRefreshData(int selectedRow) {
					// Redraws the rows; -1 means there is no row to select.
					AppointmentActivity.this.ticketAdapter.notifyDataSetChanged();
					if (selectedRow!=-1) {
						listView.setSelection(selectedRow);
					}
				}
				@Override
				public void doShow(Object object) {
					doShowAction(object);
				}
				@Override
				public void doCheckIn(Object object) {
					doCheckInAction(object);
				}
				@Override
				public void doCancel(Object object) {
					doCancelAction(object);
				}
				@Override
				public void doAdvanceArrive(Object object) {
					doAdvanceArriveAction(object);
				}
				@Override
				public void doDelayArrive(Object object) {
					doDelayArriveAction(object);
				}
			});
			this.listView.setAdapter(ticketAdapter);
			
			// If is just check-in (check variable updated after a successful check-in), position
			// list on ticket card just added.
			if (this.isCheckingIn) {
				this.isCheckingIn=false;
				
				Ticket ticketLast=null;
				// Takes the last Ticket in list order as the one the check-in just created; a failed
				// reload gives no list.
				if (ticketList!=null) {
					// For a list of [Reservation, Ticket A, Ticket B], the loop ends on Ticket B,
					// whose number becomes the scroll target.
					for (Object object : ticketList) {
						if (object instanceof Ticket) {
							ticketLast=(Ticket)object;
						}
					}
				}
				
				if (ticketLast!=null) {
					this.mTicketNumberToScroll=ticketLast.getNumber();
				}
			}
			
			// Simulate the menu click on the item to scroll to, if any value is defined.
			if (this.mReservationCodeToScroll!=null || this.mAppointmentCodeToScroll!=null || this.mTicketNumberToScroll!=null) {
				// The fields are not cleared here, so every later reload repeats this call until a
				// refresh or an action clears them.
				this.ticketAdapter.doDisplayMenu(this.mReservationCodeToScroll, this.mAppointmentCodeToScroll, this.mTicketNumberToScroll);
			}
		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	private void doShowAction(Object object) {
		try {
			// Populate model locator with selected Ticket or Appointment and move to the Ticket activity.
			ModelLocator.getInstance().setSelectedTicketObject(object);
			Intent intent=new Intent(this, TicketActivity.class);
			startActivity(intent);
		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	/**
	 * Only Reservation and Appointment get a check-in dialog; any other object type does nothing.
	 */
	private void doCheckInAction(Object object) {
		try {
			if (object instanceof Reservation) {
				UtilityApplication.showConfirmationRequest(AppointmentActivity.this, getString(R.string.captionCheckinReservation), getString(R.string.messageCheckinReservation), new UtilityApplication.IUtilityApplicationConfirmationRequestCallback() {
					@Override
					public void pressedYes() {
						try {
							InlineMobileApplication.getService(AppointmentActivity.this).checkInTicket(AppointmentActivity.this, "", (Reservation)object, new IService.IServiceTicketCallback() {
								@Override
								public void responseReceivedSuccess(Ticket ticket, WebServiceSuccessEventClass webServiceSuccessEventClass) {
									try {
										// Clear selected ticket Number to prevent menu click each time the ticket list is refreshed.
										mReservationCodeToScroll=null;
										mAppointmentCodeToScroll=null;
										mTicketNumberToScroll=null;
										
										// Set the flag to check-in to position on access code just created.
										isCheckingIn=true;
										doGetMyTickets();
									} catch (Exception ex) {
										UtilityApplication.showError(AppointmentActivity.this, ex);
									}
								}
								@Override
								public void responseReceivedError(String errorMessage) {
									try {
										// On failure the list is left as it was, and only the
										// message is shown.
										UtilityApplication.showError(AppointmentActivity.this, errorMessage);
									} catch (Exception ex) {
										UtilityApplication.showError(AppointmentActivity.this, ex);
									}
								}
							});
						} catch (Exception ex) {
							UtilityApplication.showError(AppointmentActivity.this, ex);
						}
					}
					@Override
					public void pressedNo() {
					}
				});
			} else if (object instanceof Appointment) {
				UtilityApplication.showConfirmationRequest(AppointmentActivity.this, getString(R.string.captionCheckinAppointment), getString(R.string.messageCheckinAppointment), new UtilityApplication.IUtilityApplicationConfirmationRequestCallback() {
					@Override
					public void pressedYes() {
						try {
							InlineMobileApplication.getService(AppointmentActivity.this).checkinAppointment(AppointmentActivity.this, "", (Appointment)object, new IService.IServiceTicketCallback() {
								@Override
								public void responseReceivedSuccess(Ticket ticket, WebServiceSuccessEventClass webServiceSuccessEventClass) {
									try {
										// Clear selected codes to prevent menu click each time the ticket list is refreshed.
										mReservationCodeToScroll=null;
										mAppointmentCodeToScroll=null;
										mTicketNumberToScroll=null;
										// isCheckingIn stays false on this path, so the reload
										// sets no ticket number to scroll to.
										doGetMyTickets();
									} catch (Exception ex) {
										UtilityApplication.showError(AppointmentActivity.this, ex);
									}
								}
								@Override
								public void responseReceivedError(String errorMessage) {
									try {
										UtilityApplication.showError(AppointmentActivity.this, errorMessage);
									} catch (Exception ex) {
										UtilityApplication.showError(AppointmentActivity.this, ex);
									}
								}
							});
						} catch (Exception ex) {
							UtilityApplication.showError(AppointmentActivity.this, ex);
						}
					}
					@Override
					public void pressedNo() {
					}
				});
			}
		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	private void doCancelAction(Object object) {
		try {
			// Cancelling follows the same confirm, call and reload-on-success pattern as check-in,
			// but leaves the scroll fields as they are, so any target set earlier still applies
			// after the reload.
			if (object instanceof Reservation) {
				UtilityApplication.showConfirmationRequest(AppointmentActivity.this, getString(R.string.captionCancelReservation), getString(R.string.messageCancelReservation), new UtilityApplication.IUtilityApplicationConfirmationRequestCallback() {
					@Override
					public void pressedYes() {
						try {
							InlineMobileApplication.getService(AppointmentActivity.this).cancelTicket(AppointmentActivity.this, "", (Reservation)object, new IService.IServiceCallback() {
								@Override
								public void responseReceivedSuccess(WebServiceSuccessEventClass webServiceSuccessEventClass) {
									try {
										doGetMyTickets();
									} catch (Exception ex) {
										UtilityApplication.showError(AppointmentActivity.this, ex);
									}
								}
								@Override
								public void responseReceivedError(String errorMessage) {
									try {
										// A failed cancel only shows the message; the list is not
										// reloaded.
										UtilityApplication.showError(AppointmentActivity.this, errorMessage);
									} catch (Exception ex) {
										UtilityApplication.showError(AppointmentActivity.this, ex);
									}
								}
							});
						} catch (Exception ex) {
							UtilityApplication.showError(AppointmentActivity.this, ex);
						}
					}
					@Override
					public void pressedNo() {
					}
				});
			} else if (object instanceof Appointment) {
				UtilityApplication.showConfirmationRequest(AppointmentActivity.this, getString(R.string.captionCancelAppointment), getString(R.string.messageCancelAppointment), new UtilityApplication.IUtilityApplicationConfirmationRequestCallback() {
					@Override
					public void pressedYes() {
						InlineMobileApplication.getService(AppointmentActivity.this).cancelAppointment(AppointmentActivity.this, "", (Appointment)object, new IService.IServiceCallback() {
							@Override
							public void responseReceivedSuccess(WebServiceSuccessEventClass webServiceSuccessEventClass) {
								try {
									doGetMyTickets();
								} catch (Exception ex) {
									UtilityApplication.showError(AppointmentActivity.this, ex);
								}
							}
							@Override
							public void responseReceivedError(String errorMessage) {
								try {
									UtilityApplication.showError(AppointmentActivity.this, errorMessage);
								} catch (Exception ex) {
									UtilityApplication.showError(AppointmentActivity.this, ex);
								}
							}
						});
					}
					@Override
					public void pressedNo() {
					}
				});
			}
		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	/**
	 * Only a Reservation card can advance its arrival; any other type is ignored.
	 */
	private void doAdvanceArriveAction(Object object) {
		try {
			if (object instanceof Reservation) {
				final Reservation reservation=(Reservation)object;
				UtilityApplication.showConfirmationRequest(AppointmentActivity.this, getString(R.string.captionAdvanceReservation), getString(R.string.messageAdvanceReservation), new UtilityApplication.IUtilityApplicationConfirmationRequestCallback() {
					@Override
					public void pressedYes() {
						// Targeting this reservation's code makes doDisplayTickets pass it to
						// doDisplayMenu after the reload, so the changed card is the one selected.
						// If the update fails, the target stays and applies on the next reload.
						AppointmentActivity.this.mReservationCodeToScroll=reservation.getCode();
						AppointmentActivity.this.mAppointmentCodeToScroll=null;
						AppointmentActivity.this.mTicketNumberToScroll=null;
						doPostponeArriveAction(reservation, IService.PostponeType.Anticipate);
					}
					@Override
					public void pressedNo() {
					}
				});
			}
		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	private void doDelayArriveAction(Object object) {
		try {
			if (object instanceof Reservation) {
				final Reservation reservation=(Reservation)object;
				UtilityApplication.showConfirmationRequest(AppointmentActivity.this, getString(R.string.captionDelayReservation), getString(R.string.messageDelayReservation), new UtilityApplication.IUtilityApplicationConfirmationRequestCallback() {
					@Override
					public void pressedYes() {
						AppointmentActivity.this.mReservationCodeToScroll=reservation.getCode();
						AppointmentActivity.this.mAppointmentCodeToScroll=null;
						AppointmentActivity.this.mTicketNumberToScroll=null;
						// Same flow as advancing, with Postpone in place of Anticipate as the
						// direction sent to the service.
						doPostponeArriveAction(reservation, IService.PostponeType.Postpone);
					}
					@Override
					public void pressedNo() {
					}
				});
			}
		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	private void doPostponeArriveAction(Reservation reservation, IService.PostponeType postponeType) {
		try {
			// The size of the shift comes from the reservation's getChangeArrivalTimeBy value, and
			// its direction from postponeType. A success reloads the list, and an error only shows
			// the message.
			InlineMobileApplication.getService(this).updateArrivalTime(this, getString(R.string.messageLoading), postponeType, reservation.getChangeArrivalTimeBy(), reservation,
					new IService.IServiceCallback() {
						public void responseReceivedSuccess(WebServiceSuccessEventClass webServiceSuccessEventClass) {
							try {
								doGetMyTickets();
							} catch (Exception ex) {
								UtilityApplication.showError(AppointmentActivity.this, ex);
							}
						}
						public void responseReceivedError(String errorMessage) {
							try {
								UtilityApplication.showError(AppointmentActivity.this, errorMessage);
							} catch (Exception ex) {
								UtilityApplication.showError(AppointmentActivity.this, ex);
							}
						}
					});
		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}
	
}
