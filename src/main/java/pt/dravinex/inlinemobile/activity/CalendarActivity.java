/*
 * Shows a month grid of 42 day buttons for the site and category chosen earlier, marks which days
 * have bookable timeslots, and opens the timeslot list for a tapped day. onCreate reads the
 * selection from ModelLocator, wires the arrows and buttons, starts at today, draws the grid once
 * with no days available, then asks the service for that month's timeslots. Both service callbacks
 * replace availableDayList and redraw, so the grid follows the most recent response to arrive. The
 * arrows move selectedDate by one month and request again, and a tapped button's Date tag is
 * stored in ModelLocator before TimeslotsActivity starts.
 */
package pt.dravinex.inlinemobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrara.mobile.engine.http.WebServiceSuccessEventClass;
import com.lanrara.mobile.engine.model.Category;
import com.lanrara.mobile.engine.model.Site;
import com.lanrara.mobile.engine.service.IService;
import com.lanrara.mobile.engine.utility.UtilityAndroid;
import com.lanrara.mobile.engine.utility.UtilityApplication;
import com.lanrara.mobile.engine.utility.UtilityDateTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pt.dravinex.inlinemobile.R;
import pt.dravinex.inlinemobile.application.InlineMobileApplication;
import pt.dravinex.inlinemobile.exception.ApplicationUncaughtExceptionHandler;
import pt.dravinex.inlinemobile.model.ModelLocator;

public class CalendarActivity extends Activity {

	/**
	 * Read once in onCreate; the ids of site and category go into every timeslot request, and the
	 * site name is the screen title.
	 */
	private Site site;
	private Category category;
	private TextView monthTextView, yearTextView;
	private ImageView leftArrowImageView, rightArrowImageView;
	/**
	 * One slot per layout button, b00Button to b41Button; slot i always shows entry i of the list
	 * from getCalendarDays.
	 */
	private Button[] buttonArray;
	/**
	 * Any date inside the displayed month; the timeslot request uses only its month and year, and
	 * each button gets its own day through updateDayOfMonth.
	 */
	private Date selectedDate;
	/**
	 * Day-of-month numbers that have at least one timeslot in the displayed month. It is empty
	 * until the first response, so the first draw shows every real day as booked. Duplicates
	 * appear when several slots share a day, which is harmless because isDayAvailable only tests
	 * membership.
	 */
	private List<Integer> availableDayList = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// Installed again on every screen, replacing the handler of the screen before.
			Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtExceptionHandler(this));
			setContentView(R.layout.activity_calendar);
			UtilityAndroid.setupActionBar(this, this, true);

			/**
			 * initializing variables
			 */

			site = ModelLocator.getInstance().getSelectedSite();
			category = ModelLocator.getInstance().getSelectedCategory();

			TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
			titleTextView.setText(site.getName());
			getActionBar().setTitle(site.getName());

			TextView serviceNameTextView = (TextView) findViewById(R.id.serviceNameTextView);
			serviceNameTextView.setText(category.getDescription());

			monthTextView = (TextView) findViewById(R.id.monthTextView);
			yearTextView = (TextView) findViewById(R.id.yearTextView);

			leftArrowImageView = (ImageView) findViewById(R.id.leftArrowImageView);
			leftArrowImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					doPrevMonth();
				}
			});
			rightArrowImageView = (ImageView) findViewById(R.id.rightArrowImageView);
			rightArrowImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					doNxtMonth();
				}
			});

			createButtonArray();

			// Starting on today makes the current month the first one shown, and doUpdateLabels
			// then disables the left arrow.
			selectedDate = new Date();
			// Drawing before the request gives an immediate grid with all days disabled; the
			// response callback redraws it.
			doDisplayDays();
			doRequestTimeslots();
		}
		catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home arrow behaves like the back button.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Redraws every grid cell from selectedDate and availableDayList. getCalendarDays yields one
	 * entry per cell, 0 for a cell outside the month. For example, if 15 is in availableDayList,
	 * the button for 15 is enabled with the available background; if it is not, it shows 15 but is
	 * disabled with the booked background; a 0 cell is blank and disabled.
	 */
	private void doDisplayDays() {
		try {
			doUpdateLabels();

			List<Integer> daysOfMonthList = UtilityDateTime.getCalendarDays(selectedDate);

			int buttonHeigth = calculateMaxHeigth(daysOfMonthList);
			for (int i = 0; i < daysOfMonthList.size(); i++) {
				int day = daysOfMonthList.get(i);
				Button button = buttonArray[i];
				// The full Date is stored on the button so the shared click handler needs no
				// lookup. 0 cells get a tag too, but they are disabled, so a tap never reads it.
				button.setTag(UtilityDateTime.updateDayOfMonth(day, selectedDate));
				// The width is 0 before the first layout pass; the height is then left as it is.
				if (buttonHeigth > 0) {
					button.setHeight(buttonHeigth);
				}
				if (day != 0) {
					if (isDayAvailable(day)) {
						button.setEnabled(true);
						button.setText("" + day);
						button.setTextColor(this.getResources().getColor(R.color.white));
						button.setBackgroundResource(R.drawable.calendar_available_button);
					}
					else {
						button.setEnabled(false);
						button.setText("" + day);
						button.setTextColor(this.getResources().getColor(R.color.white));
						button.setBackgroundResource(R.drawable.calendar_booked_button);
					}
				}
				else {
					button.setEnabled(false);
					button.setText("");
					button.setBackgroundResource(R.drawable.calendar_not_available_button);
				}
			}
		}
		catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}
	
	// day buttons are kept square: height follows the width of the first button
	private int calculateMaxHeigth(List<Integer> daysOfMonthList) {
		// Width in pixels of button 0, the same for every call in one redraw.
		return buttonArray[0].getWidth();
	}

	private void doUpdateLabels() {
		try {
			monthTextView.setText(UtilityDateTime.getStringMonthFromDate(selectedDate));
			yearTextView.setText(UtilityDateTime.getYearFromDate(selectedDate) + "");
			// The left arrow is enabled only for months after the current one, so the user cannot
			// page back past today's month; the right arrow has no limit.
			leftArrowImageView.setEnabled(!UtilityDateTime.isCurrentMonthAndYear(selectedDate));
		}
		catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	/**
	 * Linear scan; a null or empty list gives false, so before any response every day counts as
	 * booked.
	 */
	private boolean isDayAvailable(int day) {
		if (availableDayList != null && availableDayList.size() > 0) {
			for (int dayToTest : availableDayList) {
				if (dayToTest == day) {
					return true;
				}
			}
		}
		return false;
	}

	private void doRequestTimeslots() {
		try {
			// The labels change at once, so the new month name shows while loading, but the
			// buttons keep the previous month until a callback calls doDisplayDays.
			doUpdateLabels();
			InlineMobileApplication.getService(this).getTimeslots(this, getString(R.string.messageLoading), site.getId(), category.getId(),
					UtilityDateTime.getProtocolMonth(selectedDate), UtilityDateTime.getProtocolYear(selectedDate), new IService.IServiceTimeslotDaysCallback() {

						@Override
						public void responseReceivedSuccess(List<Date> timeslotList, WebServiceSuccessEventClass webServiceSuccessEventClass) {
							try {
								List<Integer> dayList = new ArrayList<Integer>();
								// Each returned Date is reduced to its day of month; slots on the
								// 3rd, the 3rd again and the 10th give [3, 3, 10].
								for (Date date : timeslotList) {
									int day = UtilityDateTime.getDayOfTheMonth(date);
									dayList.add(day);
								}

								availableDayList = dayList;
								doDisplayDays();
							}
							catch (Exception ex) {
								UtilityApplication.showError(CalendarActivity.this, ex);
							}
						}

						@Override
						public void responseReceivedError(String errorMessage, int errorCode) {
							try {
								// -14: no timeslots in this month, not shown as an error
								if (errorCode != -14) {
									UtilityApplication.showError(CalendarActivity.this, errorMessage);
								}

								// After any error the list is cleared so no day is shown as
								// bookable, and the redraw still moves the buttons to the new
								// month.
								availableDayList = new ArrayList<Integer>();
								doDisplayDays();
							}
							catch (Exception ex) {
								UtilityApplication.showError(CalendarActivity.this, ex);
							}
						}
					});
		}
		catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	private void doPrevMonth() {
		try {
			// No lower bound here; only the left arrow's enabled state from doUpdateLabels keeps
			// paging at or after the current month.
			selectedDate = UtilityDateTime.getPrevMonth(selectedDate);
			doRequestTimeslots();
		}
		catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	private void doNxtMonth() {
		try {
			selectedDate = UtilityDateTime.getNextMonth(selectedDate);
			doRequestTimeslots();
		}
		catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	private void doDayButton(Date date) {
		try {
			// The date is handed over through the shared ModelLocator, not as an intent extra;
			// FormActivity later reads it back with getSelectedCalendarDate.
			ModelLocator.getInstance().setSelectedCalendarDate(date);
			Intent intent = new Intent(this, TimeslotsActivity.class);
			startActivity(intent);
		}
		catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}

	}

	private void createButtonArray() {
		try {
			// The order of these ids fixes the grid order, so index i must match entry i of
			// getCalendarDays.
			buttonArray = new Button[42];
			buttonArray[0] = (Button) findViewById(R.id.b00Button);
			buttonArray[1] = (Button) findViewById(R.id.b01Button);
			buttonArray[2] = (Button) findViewById(R.id.b02Button);
			buttonArray[3] = (Button) findViewById(R.id.b03Button);
			buttonArray[4] = (Button) findViewById(R.id.b04Button);
			buttonArray[5] = (Button) findViewById(R.id.b05Button);
			buttonArray[6] = (Button) findViewById(R.id.b06Button);
			buttonArray[7] = (Button) findViewById(R.id.b07Button);
			buttonArray[8] = (Button) findViewById(R.id.b08Button);
			buttonArray[9] = (Button) findViewById(R.id.b09Button);
			buttonArray[10] = (Button) findViewById(R.id.b10Button);
			buttonArray[11] = (Button) findViewById(R.id.b11Button);
			buttonArray[12] = (Button) findViewById(R.id.b12Button);
			buttonArray[13] = (Button) findViewById(R.id.b13Button);
			buttonArray[14] = (Button) findViewById(R.id.b14Button);
			buttonArray[15] = (Button) findViewById(R.id.b15Button);
			buttonArray[16] = (Button) findViewById(R.id.b16Button);
			buttonArray[17] = (Button) findViewById(R.id.b17Button);
			buttonArray[18] = (Button) findViewById(R.id.b18Button);
			buttonArray[19] = (Button) findViewById(R.id.b19Button);
			buttonArray[20] = (Button) findViewById(R.id.b20Button);
			buttonArray[21] = (Button) findViewById(R.id.b21Button);
			buttonArray[22] = (Button) findViewById(R.id.b22Button);
			buttonArray[23] = (Button) findViewById(R.id.b23Button);
			buttonArray[24] = (Button) findViewById(R.id.b24Button);
			buttonArray[25] = (Button) findViewById(R.id.b25Button);
			buttonArray[26] = (Button) findViewById(R.id.b26Button);
			buttonArray[27] = (Button) findViewById(R.id.b27Button);
			buttonArray[28] = (Button) findViewById(R.id.b28Button);
			buttonArray[29] = (Button) findViewById(R.id.b29Button);
			buttonArray[30] = (Button) findViewById(R.id.b30Button);
			buttonArray[31] = (Button) findViewById(R.id.b31Button);
			buttonArray[32] = (Button) findViewById(R.id.b32Button);
			buttonArray[33] = (Button) findViewById(R.id.b33Button);
			buttonArray[34] = (Button) findViewById(R.id.b34Button);
			buttonArray[35] = (Button) findViewById(R.id.b35Button);
			buttonArray[36] = (Button) findViewById(R.id.b36Button);
			buttonArray[37] = (Button) findViewById(R.id.b37Button);
			buttonArray[38] = (Button) findViewById(R.id.b38Button);
			buttonArray[39] = (Button) findViewById(R.id.b39Button);
			buttonArray[40] = (Button) findViewById(R.id.b40Button);
			buttonArray[41] = (Button) findViewById(R.id.b41Button);

			// Each listener reads the tag at tap time, so redraws only update tags and never
			// rewire listeners.
			for (Button button : buttonArray) {
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							doDayButton((Date) v.getTag());
						}
						catch (Exception ex) {
							UtilityApplication.showError(CalendarActivity.this, ex);
						}
					}
				});
			}
		}
		catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

}
