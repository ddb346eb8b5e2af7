/*
 * Shows the timeslots available for one site, category and day, all three read from the shared
 * ModelLocator when the screen is created. After filling the header labels, onCreate asks the
 * application service for that day's timeslots. The success callback wraps the returned list in a
 * TimeslotAdapter for the ListView, and the error callback shows the message. Tapping a row stores
 * that row's Timeslot back into ModelLocator and starts FormActivity. Each workflow step catches
 * its own exceptions and reports them through UtilityApplication.showError.
 */
package pt.dravinex.inlinemobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrara.mobile.engine.http.WebServiceSuccessEventClass;
import com.lanrara.mobile.engine.model.Category;
import com.lanrara.mobile.engine.model.Site;
import com.lanrara.mobile.engine.model.Timeslot;
import com.lanrara.mobile.engine.service.IService;
import com.lanrara.mobile.engine.utility.UtilityAndroid;
import com.lanrara.mobile.engine.utility.UtilityApplication;
import com.lanrara.mobile.engine.utility.UtilityDateTime;

import java.util.Date;
import java.util.List;

import pt.dravinex.inlinemobile.R;
import pt.dravinex.inlinemobile.adapter.TimeslotAdapter;
import pt.dravinex.inlinemobile.application.InlineMobileApplication;
import pt.dravinex.inlinemobile.exception.ApplicationUncaughtExceptionHandler;
import pt.dravinex.inlinemobile.model.ModelLocator;

/**
 * This activity displays the timeslot list.
 */
public class TimeslotsActivity extends Activity {

	// --------------------------------------------------------------------------------------------
	// Properties
	// --------------------------------------------------------------------------------------------

	private Site site;
	/**
	 * These are captured once in onCreate, so the request uses this screen's selection even if the
	 * shared ModelLocator selection is replaced later.
	 */
	private Category category;
	private Date selectedDate;

	/**
	 * This is assigned in onCreate before the request is sent, because the response callback
	 * replaces its adapter.
	 */
	private ListView timeslotListView;

	// --------------------------------------------------------------------------------------------
	// Initialization
	// --------------------------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);

			// This replaces the process-wide default handler with one installed by this activity. It
			// applies to every thread that has no handler of its own.
			Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtExceptionHandler(this));

			setContentView(R.layout.activity_timeslots);

			UtilityAndroid.setupActionBar(this, this, true);

			// A previous screen must have stored these values. If the site or category is null,
			// the first getName or getDescription call below throws, the catch shows the error,
			// and the screen stays partly built.
			site = ModelLocator.getInstance().getSelectedSite();
			category = ModelLocator.getInstance().getSelectedCategory();
			selectedDate = ModelLocator.getInstance().getSelectedCalendarDate();

			TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
			titleTextView.setText(site.getName());

			getActionBar().setTitle(site.getName());

			TextView serviceNameTextView = (TextView) findViewById(R.id.serviceNameTextView);
			serviceNameTextView.setText(category.getDescription());

			TextView dateTextView = (TextView) findViewById(R.id.dateTextView);
			dateTextView.setText(UtilityDateTime.formatDate(this, selectedDate));

			TextView dayOfWeekTextView = (TextView) findViewById(R.id.dayOfWeekTextView);
			dayOfWeekTextView.setText(UtilityDateTime.getStringDayOfWeek(selectedDate));

			timeslotListView = (ListView) findViewById(R.id.timeslotListView);
			timeslotListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					try {
						// Each row view is expected to carry its Timeslot as its tag. A missing or
						// different tag makes the cast or later use fail, and the catch reports
						// it.
						doOpenTimeslot((Timeslot) v.getTag());
					} catch (Exception ex) {
						UtilityApplication.showError(TimeslotsActivity.this, ex);
					}
				}
			});

			// The request is sent last so that the list view and its click listener already exist
			// when a response arrives.
			doRequestTimeslots();
		} catch (Exception ex) {
			UtilityApplication.showError(TimeslotsActivity.this, ex);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;

		switch (item.getItemId()) {
		// The action bar's home button behaves like the back key.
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

	private void doRequestTimeslots() {
		try {
			InlineMobileApplication.getService(TimeslotsActivity.this).getTimeslotsByDay(
					TimeslotsActivity.this, getString(R.string.messageLoading), site.getId(), category.getId(), selectedDate,
					new IService.IServiceTimeslotCallback() {
						@Override
						public void responseReceivedSuccess(List<Timeslot> timeslotList, WebServiceSuccessEventClass webServiceSuccessEventClass) {
							try {
								// Each successful response installs a fresh adapter, replacing
								// whatever the list showed before.
								doDisplayTimeslotList(timeslotList);
							} catch (Exception ex) {
								UtilityApplication.showError(TimeslotsActivity.this, ex);
							}
						}

						@Override
						public void responseReceivedError(String errorMessage) {
							try {
								UtilityApplication.showError(TimeslotsActivity.this, errorMessage);
							} catch (Exception ex) {
								UtilityApplication.showError(TimeslotsActivity.this, ex);
							}
						}
					});
		} catch (Exception ex) {
			UtilityApplication.showError(TimeslotsActivity.this, ex);
		}
	}

	private void doDisplayTimeslotList(List<Timeslot> timeslotList) {
		try {
			TimeslotAdapter timeslotAdapter = new TimeslotAdapter(this, timeslotList);

			timeslotListView.setAdapter(timeslotAdapter);
		} catch (Exception ex) {
			UtilityApplication.showError(TimeslotsActivity.this, ex);
		}
	}

	private void doOpenTimeslot(Timeslot timeslot) {
		try {
			// The timeslot is stored before startActivity so the shared selection is already set
			// when FormActivity is launched.
			ModelLocator.getInstance().setSelectedTimeslot(timeslot);

			Intent intent = new Intent(this, FormActivity.class);
			startActivity(intent);
		} catch (Exception ex) {
			UtilityApplication.showError(TimeslotsActivity.this, ex);
		}
	}
}
