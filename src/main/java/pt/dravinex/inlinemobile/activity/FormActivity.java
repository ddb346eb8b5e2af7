/*
 * Shows the booking form for the timeslot chosen earlier, holds that timeslot on the server while
 * the form is open, and submits the appointment. onCreate reads site, category, date and timeslot
 * from ModelLocator, fills the header, then asks the service to lock the timeslot; the lock
 * response carries the Form that FormAdapter binds to the list. The schedule button asks for
 * confirmation, checks that every form element is ready, and sends the form. On success the
 * returned code is kept, and after the user acknowledges, AppointmentActivity replaces this
 * screen. Leaving by back or home sends an unlock request.
 */
package pt.dravinex.inlinemobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrara.mobile.engine.http.WebServiceSuccessEventClass;
import com.lanrara.mobile.engine.model.Appointment;
import com.lanrara.mobile.engine.model.Category;
import com.lanrara.mobile.engine.model.Form;
import com.lanrara.mobile.engine.model.FormElement;
import com.lanrara.mobile.engine.model.Site;
import com.lanrara.mobile.engine.model.Timeslot;
import com.lanrara.mobile.engine.service.IService;
import com.lanrara.mobile.engine.utility.UtilityAndroid;
import com.lanrara.mobile.engine.utility.UtilityApplication;
import com.lanrara.mobile.engine.utility.UtilityDateTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pt.dravinex.inlinemobile.R;
import pt.dravinex.inlinemobile.adapter.FormAdapter;
import pt.dravinex.inlinemobile.application.InlineMobileApplication;
import pt.dravinex.inlinemobile.exception.ApplicationUncaughtExceptionHandler;
import pt.dravinex.inlinemobile.model.ModelLocator;

/**
 * Activity class showing the appointment form for the selected timeslot
 *
 */
public class FormActivity extends Activity {

	private Site site;
	private Category category;
	private Date selectedDate;
	/**
	 * The timeslot and its times are null-checked when building the time text; its id is what the
	 * lock request sends.
	 */
	private Timeslot timeslot;

	/**
	 * Set only when the lock request succeeds; doSchedule walks its elements, so scheduling needs
	 * the lock response to have arrived.
	 */
	private Form selectedForm;
	private ListView formListView;
    /**
     * Code of the booked appointment; it stays null if the success response carries no appointment
     * and is passed on as is.
     */
    private String mAppointmentCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtExceptionHandler(this));
			setContentView(R.layout.activity_form);
			UtilityAndroid.setupActionBar(this, this, true);

			/**
			 * initializing variables
			 */

			site = ModelLocator.getInstance().getSelectedSite();
			category = ModelLocator.getInstance().getSelectedCategory();
			selectedDate = ModelLocator.getInstance().getSelectedCalendarDate();
			timeslot = ModelLocator.getInstance().getSelectedTimeslot();

			// A missing start or end leaves that side blank, so a timeslot with only a start gives
			// text of the form "<start> - ".
			String startTimeString = "";
			String endTimeString = "";
			if (timeslot != null && timeslot.getStartDateTime() != null) {
				startTimeString = UtilityDateTime.formatTime(this, timeslot.getStartDateTime());
			}
			if (timeslot != null && timeslot.getEndDateTime() != null) {
				endTimeString = UtilityDateTime.formatTime(this, timeslot.getEndDateTime());
			}
			String timeslotText = String.format("%s - %s", startTimeString, endTimeString);

			/**
			 * titleTextView will contain site name
			 */
			TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
			titleTextView.setText(site.getName());
			getActionBar().setTitle(site.getName());

			/**
			 * serviceNameTextView will have the category which you chose
			 */
			TextView serviceNameTextView = (TextView) findViewById(R.id.serviceNameTextView);
			serviceNameTextView.setText(category.getDescription());

			/**
			 * dateTextView which will show the date
			 */
			TextView dateTextView = (TextView) findViewById(R.id.dateTextView);
			dateTextView.setText(UtilityDateTime.formatShortDate(this, selectedDate));

			/**
			 * dayOfWeekTextView will show the day of the week
			 */
            TextView dayOfWeekTextView = (TextView) findViewById(R.id.dayOfWeekTextView);
            dayOfWeekTextView.setText(UtilityDateTime.getStringDayOfWeek(selectedDate));

			/**
			 * timeTextView will show schedule hour
			 */
			TextView timeTextView = (TextView) findViewById(R.id.timeTextView);
			timeTextView.setText(timeslotText);
			formListView = (ListView) findViewById(R.id.formListView);

			Button  scheduleButton = (Button) findViewById(R.id.scheduleButton);
			scheduleButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Choosing no does nothing, so the dialog closes and the filled form stays as
					// it is.
					UtilityApplication.showConfirmationRequest(v.getContext(), getString(R.string.titleScheduleAppointment), getString(R.string.messageScheduleAppointment),
							new UtilityApplication.IUtilityApplicationConfirmationRequestCallback() {

								@Override
								public void pressedYes() {
									doSchedule();
								}

								@Override
								public void pressedNo() {
								}
							});
				}
			});

			// The lock is requested last, after the header is filled, so the header shows while
			// the form loads.
			doLockTimeslot();
		}
		catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private void doLockTimeslot() {
		try {
			// The lock is keyed by site, category and timeslot ids; only the success path produces
			// a form, and after an error the list stays empty.
			InlineMobileApplication.getService(this).lockTimeslots(this, getString(R.string.messageLoading), site.getId(), category.getId(), timeslot.getId(),
					new IService.IServiceLockTimeslotCallback() {

						@Override
						public void responseReceivedSuccess(Form form, WebServiceSuccessEventClass webServiceSuccessEventClass) {
							try {
								doDisplayForm(form);
							}
							catch (Exception ex) {
								UtilityApplication.showError(FormActivity.this, ex);
							}
						}

						@Override
						public void responseReceivedError(String errorMessage) {
							try {
								UtilityApplication.showError(FormActivity.this, errorMessage);
							}
							catch (Exception ex) {
								UtilityApplication.showError(FormActivity.this, ex);
							}
						}
					});
		}
		catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	private void doDisplayForm(Form form) {
		try {
			selectedForm = form;

			// The adapter is built over the same Form object that doSchedule later checks and
			// sends.
			FormAdapter formAdapter = new FormAdapter(this, selectedForm);
			formListView.setAdapter(formAdapter);
		}
		catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	private void doSchedule() {
		try {
			List<String> invalidFieldList = new ArrayList<String>();

			// valid ends true only if every element is ready, and the loop does not stop early, so
			// every not-ready description is collected. For three elements where the second and
			// third are not ready, valid is false and both descriptions are listed. An empty
			// element list leaves valid true and the form is sent.
			boolean valid = true;
			for (FormElement formElement : selectedForm.getFormElementList()) {
				if (valid && formElement.isReady()) {
					valid = true;
				}
				else {
					valid = false;
				}
				if (!formElement.isReady()) {
					invalidFieldList.add(formElement.getDescription());
				}
			}
			if (valid) {
				// The whole Form, with the values held in its elements, is sent to the service.
				InlineMobileApplication.getService(this).makeAppointment(this, getString(R.string.messageLoading), selectedForm, new IService.IServiceAppointmentCallback() {

					@Override
					public void responseReceivedSuccess(Appointment appointment, WebServiceSuccessEventClass webServiceSuccessEventClass) {
						try {
                            if (appointment != null) {
                                mAppointmentCode = appointment.getCode();
                            }
							doDisplayAppointmentSuccessfull();
						}
						catch (Exception ex) {
							UtilityApplication.showError(FormActivity.this, ex);
						}
					}

					@Override
					public void responseReceivedError(String errorMessage) {
						try {
							UtilityApplication.showError(FormActivity.this, errorMessage);
						}
						catch (Exception ex) {
							UtilityApplication.showError(FormActivity.this, ex);
						}
					}
				});
			}
			else {
				// Joins the missing field descriptions one per line, with no trailing newline.
				StringBuilder stringBuilder = new StringBuilder();
				for (String fieldName : invalidFieldList) {
					if (stringBuilder.length() > 0) {
						stringBuilder.append("\n");
					}
					stringBuilder.append(fieldName);
				}
				UtilityApplication.showMessage(this, getString(R.string.formFieldsMissingtitle), stringBuilder.toString());
			}
		}
		catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	private void doUnlockTimeslot() {
		try {
			// The unlock request carries only site and category ids, not the timeslot id; success
			// is ignored and only an error is shown.
			InlineMobileApplication.getService(this).unlockTimeslots(this, getString(R.string.messageLoading), site.getId(), category.getId(), new IService.IServiceCallback() {

				@Override
				public void responseReceivedSuccess(WebServiceSuccessEventClass webServiceSuccessEventClass) {
				}

				@Override
				public void responseReceivedError(String errorMessage) {
					try {
						UtilityApplication.showError(FormActivity.this, errorMessage);
					}
					catch (Exception ex) {
						UtilityApplication.showError(FormActivity.this, ex);
					}
				}
			});
		}
		catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	private void doDisplayAppointmentSuccessfull() {
		try {
			// No title; the appointments screen opens only after the user presses OK.
			UtilityApplication.showMessage(this, null, getString(R.string.formAppointmentSuccessful), new UtilityApplication.IUtilityApplicationMessageCallback() {

				@Override
				public void pressedOk() {
					doDisplayAppointments();
				}
			});
		}
		catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	private void doDisplayAppointments() {
		try {

			// The second argument is null, and the appointment code may also be null.
			Intent intent = AppointmentActivity.getIntent(this, null, mAppointmentCode);
			startActivity(intent);

			// Finishing removes the form from the back stack; this path does not go through
			// onBackPressed, so no unlock is sent after a successful booking.
			finish();
		}
		catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	@Override
	public void onBackPressed() {
		try {
			// The unlock request is sent before the screen closes, so its callbacks may run after
			// the activity is finishing.
			doUnlockTimeslot();
			super.onBackPressed();
		}
		catch (Exception e) {
		}
	}
}
