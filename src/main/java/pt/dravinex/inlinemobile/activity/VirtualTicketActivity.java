/*
 * Shows live queue figures for the selected site and category and lets the user book a virtual
 * ticket for a chosen time today. onCreate labels four info panels and then loads the figures, and
 * the reload icon repeats that same request. Get Ticket opens a time picker, then a confirmation
 * dialog. Only confirming sends the booking request. On success the returned reservation code is
 * kept in a field and handed to AppointmentActivity, and this screen finishes. Site and category
 * are re-read from ModelLocator at each request, and each workflow step reports exceptions through
 * UtilityApplication.showError.
 */
package pt.dravinex.inlinemobile.activity;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lanrara.mobile.engine.http.WebServiceSuccessEventClass;
import com.lanrara.mobile.engine.model.Category;
import com.lanrara.mobile.engine.model.Reservation;
import com.lanrara.mobile.engine.model.Site;
import com.lanrara.mobile.engine.service.IService;
import com.lanrara.mobile.engine.utility.UtilityAndroid;
import com.lanrara.mobile.engine.utility.UtilityApplication;
import com.lanrara.mobile.engine.utility.UtilityDateTime;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.List;

import pt.dravinex.inlinemobile.R;
import pt.dravinex.inlinemobile.application.InlineMobileApplication;
import pt.dravinex.inlinemobile.component.ComponentServiceInfoLayout;
import pt.dravinex.inlinemobile.component.TimePickerDialogCustom;
import pt.dravinex.inlinemobile.exception.ApplicationUncaughtExceptionHandler;
import pt.dravinex.inlinemobile.model.ModelLocator;

/**
 * This activity allows the user to get a virtual ticket.
 */
public class VirtualTicketActivity extends Activity {

	// --------------------------------------------------------------------------------------------
	// Fields
	// --------------------------------------------------------------------------------------------

	private ComponentServiceInfoLayout infoPeopleWaitingLayout;
	/**
	 * The four panels are labelled once in onCreate, and only their values change afterwards, in
	 * doDisplayInformation.
	 */
	private ComponentServiceInfoLayout infoAverageWaitingTimeLayout;
	private ComponentServiceInfoLayout infoEstimatedWaitingTimeLayout;
	private ComponentServiceInfoLayout infoDesksAttendingLayout;

	/**
	 * This is written in the getTicket success callback and read straight after by
	 * doOpenAppointments. It is empty until a booking succeeds.
	 */
	private String mReservationCode;

	// --------------------------------------------------------------------------------------------
	// Activity lifecycle methods
	// --------------------------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This call sits outside the try, so a failure in the superclass is not turned into an
		// error dialog.
		super.onCreate(savedInstanceState);

		try {
			// Like the timeslot screen, this replaces the process-wide handler, so whichever
			// activity was created last owns it.
			Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtExceptionHandler(this));

			setContentView(R.layout.activity_virtual_ticket);

			UtilityAndroid.setupActionBar(this, this, true);

			// These are locals used only for the header. The request methods read ModelLocator
			// again at each call.
			Site site = ModelLocator.getInstance().getSelectedSite();
			Category category = ModelLocator.getInstance().getSelectedCategory();

			TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
			titleTextView.setText(site.getName());

			getActionBar().setTitle(site.getName());

			TextView serviceNameTextView = (TextView) findViewById(R.id.serviceNameTextView);
			serviceNameTextView.setText(category.getDescription());

			ImageView reloadImageView = (ImageView) findViewById(R.id.reloadImageView);
			reloadImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reloading re-sends the same request, and a successful reply overwrites the
					// panel values.
					doGetInformation();
				}
			});

			infoPeopleWaitingLayout = (ComponentServiceInfoLayout) findViewById(R.id.infoPeopleWaitingLayout);
			infoPeopleWaitingLayout.initData(getString(R.string.textPeopleWaiting), R.drawable.info_service_people);

			infoAverageWaitingTimeLayout = (ComponentServiceInfoLayout) findViewById(R.id.infoAverageWaitingTimeLayout);
			infoAverageWaitingTimeLayout.initData(getString(R.string.textAverageWaitingTime), R.drawable.info_service_average_time);

			infoEstimatedWaitingTimeLayout = (ComponentServiceInfoLayout) findViewById(R.id.infoEstimatedWaitingTimeLayout);
			infoEstimatedWaitingTimeLayout.initData(getString(R.string.textEstimatedWaitingTime), R.drawable.info_service_estimated_time);

			infoDesksAttendingLayout = (ComponentServiceInfoLayout) findViewById(R.id.infoDesksAttendingLayout);
			infoDesksAttendingLayout.initData(getString(R.string.textDeskAttending), R.drawable.info_service_desks);

			// --------------------------------------------------------------------------------
			// Get Ticket
			// --------------------------------------------------------------------------------

			Button getTicketButton = (Button) findViewById(R.id.getTicketButton);
			getTicketButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This only opens the time picker; nothing is booked until the user confirms.
					doGetTicket();
				}
			});

			// This runs after all four panels are initialised, so the callback always has panels
			// to update.
			doGetInformation();
		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;

		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			handled = true;
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	// --------------------------------------------------------------------------------------------
	// Workflow
	// --------------------------------------------------------------------------------------------

	private void doGetInformation() {
		try {
			Site site = ModelLocator.getInstance().getSelectedSite();
			Category category = ModelLocator.getInstance().getSelectedCategory();

			// The request is scoped to one site and one category and shows the loading message
			// while it is pending.
			InlineMobileApplication.getService(this).getCategoriesOfSite(this, this.getString(R.string.messageLoading), site.getId(), category.getId(),
					new IService.IServiceGetCategoriesCallback() {
						@Override
						public void responseReceivedSuccess(List<Category> categoryList, WebServiceSuccessEventClass webServiceSuccessEventClass) {
							try {
								// Only the first category of the reply is shown. A null or empty
								// list leaves the panels holding their previous values.
								if (categoryList != null && categoryList.size() > 0) {
									doDisplayInformation(categoryList.get(0));
								}
							} catch (Exception ex) {
								UtilityApplication.showError(VirtualTicketActivity.this, ex);
							}
						}

						@Override
						public void responseReceivedError(String errorMessage) {
							try {
								UtilityApplication.showError(VirtualTicketActivity.this, errorMessage);
							} catch (Exception ex) {
								UtilityApplication.showError(VirtualTicketActivity.this, ex);
							}
						}
					});
		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	private void doDisplayInformation(Category category) {
		try {
			String averageWaitingTime;
			// Zero gets its own string rather than the formatted pattern. For example, 12 is
			// passed into the waitingMinutes pattern, while 0 shows zeroMinutes.
			if (category.getAverageWaitingTime() != 0) {
				averageWaitingTime = MessageFormat.format(getString(R.string.waitingMinutes), category.getAverageWaitingTime());
			} else {
				averageWaitingTime = getString(R.string.zeroMinutes);
			}

			String estimatedWaitingTime;
			// The estimated waiting time panel is fed the average duration of service, using the
			// same zero rule as above.
			if (category.getAverageDurationOfService() != 0) {
				estimatedWaitingTime = MessageFormat.format(getString(R.string.waitingMinutes), category.getAverageDurationOfService());
			} else {
				estimatedWaitingTime = getString(R.string.zeroMinutes);
			}

			// The counts become text by string concatenation, so a queue length of 7 is shown as
			// "7".
			infoPeopleWaitingLayout.updateData(category.getQueueLength() + "");
			infoAverageWaitingTimeLayout.updateData(averageWaitingTime);
			infoEstimatedWaitingTimeLayout.updateData(estimatedWaitingTime);
			infoDesksAttendingLayout.updateData(category.getAssignedCounters() + "");
		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	// --------------------------------------------------------------------------------------------
	// Workflow
	// --------------------------------------------------------------------------------------------

	private void doGetTicket() {
		try {
			TimePickerDialog.OnTimeSetListener onTimeSetListenerOriginal = new TimePickerDialog.OnTimeSetListener() {
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					doTimeSelected(hourOfDay, minute);
				}
			};
			// The dialog receives the wrapper, and the wrapper holds the original listener that
			// leads on to doTimeSelected.
			TimePickerDialogCustom.TimePickerDialogOnTimeSetListenerWrapper onTimeSetListener = new TimePickerDialogCustom.TimePickerDialogOnTimeSetListenerWrapper(
					onTimeSetListenerOriginal);

			// Suggest a time a little over half an hour from now
			Date dateToShow = UtilityDateTime.addMinutes(new Date(), 31);

			// Only the hour and minute of the suggestion reach the picker. For example, at 14:45
			// the picker opens at 15:16.
			TimePickerDialogCustom timePickerDialogCustom = new TimePickerDialogCustom(this, onTimeSetListener, UtilityDateTime.getHours(dateToShow),
					UtilityDateTime.getMinutes(dateToShow), true);
			timePickerDialogCustom.show();
		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	private void doTimeSelected(int hourOfDay, int minute) {
		try {
			// The time in the message follows the device locale and its 12- or 24-hour setting.
			final DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(this);
			// The picked hour and minute are placed on today's date. That single Date is shown in
			// the message and, if the user confirms, passed unchanged to the booking request.
			final Date selectedDateTime = UtilityDateTime.createTodayDate(hourOfDay, minute);

			final Category category = ModelLocator.getInstance().getSelectedCategory();

			// The confirmation text combines the category description with the formatted time, for
			// example that category at 15:16.
			String message = MessageFormat.format(getString(R.string.textCategoryAtTime), category.getDescription(), timeFormat.format(selectedDateTime));

			UtilityApplication.showConfirmationRequest(this, this.getString(R.string.titleGetTicket), message,
					new UtilityApplication.IUtilityApplicationConfirmationRequestCallback() {

				@Override
				public void pressedYes() {
					// Only this path books a ticket. pressedNo is empty, so declining changes
					// nothing and the user can pick again.
					doBookTiket(selectedDateTime);
				}

				@Override
				public void pressedNo() {
				}
			});
		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	private void doBookTiket(Date selectedDateTime) {
		try {
			Site site = ModelLocator.getInstance().getSelectedSite();
			Category category = ModelLocator.getInstance().getSelectedCategory();

			// The booking is sent for the current site, category and chosen date and time. The
			// reply arrives through the callback below.
			InlineMobileApplication.getService(this).getTicket(this, this.getString(R.string.messageLoading), site.getId(), category.getId(), selectedDateTime,
					new IService.IServiceReservationCallback() {
						@Override
						public void responseReceivedSuccess(Reservation reservation, WebServiceSuccessEventClass webServiceSuccessEventClass) {
							try {
								// The code is stored before doOpenAppointments, which reads it. A
								// null reservation throws here, and the catch shows the error
								// without navigating.
								mReservationCode = reservation.getCode();

								doOpenAppointments();
							} catch (Exception ex) {
								UtilityApplication.showError(VirtualTicketActivity.this, ex);
							}
						}

						@Override
						public void responseReceivedError(String errorMessage) {
							try {
								UtilityApplication.showError(VirtualTicketActivity.this, errorMessage);
							} catch (Exception ex) {
								UtilityApplication.showError(VirtualTicketActivity.this, ex);
							}
						}
					});
		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	private void doOpenAppointments() {
		try {
			Intent intent = AppointmentActivity.getIntent(this, mReservationCode, null);

			startActivity(intent);

			// finish removes this screen from the back stack, so pressing back on the appointment
			// screen does not return to the booking form.
			finish();
		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}
}
