/*
 * Robolectric tests that walk the appointment flow screen by screen against the HTTP server
 * AppTestBase starts: a store's service, its calendar, a day's timeslots, the booking form and the
 * ticket list. Helpers build on one another, each opening the screen the previous one started, and
 * waits idle the main looper because answers arrive from worker threads. Other devices are played
 * by direct HTTP requests that lock timeslots, and the timeslot picked in the app is read back
 * from ModelLocator.
 */
package pt.dravinex.inlinemobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrara.mobile.engine.model.Appointment;
import com.lanrara.mobile.engine.model.Category;
import com.lanrara.mobile.engine.model.Site;
import com.lanrara.mobile.engine.model.Ticket;
import com.lanrara.mobile.engine.model.Timeslot;
import com.lanrara.mobile.engine.utility.UtilityDateTime;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pt.dravinex.inlinemobile.activity.AppointmentActivity;
import pt.dravinex.inlinemobile.activity.CalendarActivity;
import pt.dravinex.inlinemobile.activity.FormActivity;
import pt.dravinex.inlinemobile.activity.StoreActivity;
import pt.dravinex.inlinemobile.activity.TimeslotsActivity;

public class AppointmentsTest extends AppTestBase {

	/**
	 * Accepts both clock formats, "09:00 - 10:00" and "9:00 AM - 10:00 AM", so the checks hold
	 * under either time setting.
	 */
	private static final String NINE_TO_TEN = "0?9:00( AM)? - 10:00( AM)?";

	/**
	 * Six weeks of seven days; index 7 becomes the id name "b07Button", which cell looks up by
	 * name.
	 */
	private static final String[] CELLS = new String[42];

	static {
		for (int i = 0; i < 42; i++) {
			CELLS[i] = String.format("b%02dButton", i);
		}
	}

	private static Button cell(Activity calendar, int index) {
		return calendar.findViewById(calendar.getResources().getIdentifier(CELLS[index], "id", calendar.getPackageName()));
	}

	/** The calendar of the appointment service, moved on to next month, whose days are all free. */
	private static Activity openNextMonth() {
		Activity calendar = openService("Lisboa Baixa", "Technical appointment");
		assertTrue(calendar instanceof CalendarActivity);
		assertFalse(calendar.findViewById(R.id.leftArrowImageView).isEnabled());
		calendar.findViewById(R.id.rightArrowImageView).performClick();
		// Cell 7 opens the second row and always holds a day: the first row has 0 to 6 blanks, so
		// cell 7 shows day 8 minus the blanks, 2 to 8. Once it is enabled the month's free days
		// have arrived.
		waitFor(() -> cell(calendar, 7).isEnabled());
		return calendar;
	}

	private static Date nextMonthDay(int day) {
		return UtilityDateTime.updateDayOfMonth(day, UtilityDateTime.getNextMonth(new Date()));
	}

	private static Activity openForm() {
		Activity calendar = openNextMonth();
		// Leading blank cells have no text; the first cell with text is day 1.
		int first = 0;
		while (cell(calendar, first).getText().length() == 0) {
			first++;
		}
		cell(calendar, first).performClick();
		Activity timeslots = openNext(calendar);
		clickRow(timeslots.findViewById(R.id.timeslotListView), timeslot -> true);
		return openNext(timeslots);
	}

	private static EditText field(Activity form, int position) {
		ListView list = form.findViewById(R.id.formListView);
		// Row 0 holds the name field and row 1 the phone, as the "Name\nPhone" message later
		// shows.
		return list.getAdapter().getView(position, null, list).findViewById(R.id.formValueEditText);
	}

	private String lockAsAnotherDevice() throws Exception {
		Timeslot timeslot = pt.dravinex.inlinemobile.model.ModelLocator.getInstance().getSelectedTimeslot();
		// An answer holding "Form" means the lock was granted, which is how these tests read a
		// timeslot as free.
		return request("PUT", "Timeslot/another-device/1/20/" + timeslot.getId());
	}

	@Test
	public void theCalendarEnablesTheFreeDaysOfTheMonth() {
		Activity calendar = openNextMonth();
		assertTrue(calendar.findViewById(R.id.leftArrowImageView).isEnabled());
		assertEquals(UtilityDateTime.getStringMonthFromDate(nextMonthDay(1)), ((TextView) calendar.findViewById(R.id.monthTextView)).getText().toString());
		int blanks = (int) (java.util.stream.IntStream.range(0, 7).filter(i -> cell(calendar, i).getText().length() == 0).count());
		java.util.Calendar first = java.util.Calendar.getInstance();
		first.setTime(nextMonthDay(1));
		// The grid starts on Sunday and DAY_OF_WEEK counts Sunday as 1, so a month starting on a
		// Wednesday (4) has 3 blanks and day 1 in cell 3.
		assertEquals(first.get(java.util.Calendar.DAY_OF_WEEK) - 1, blanks);
		assertEquals("1", cell(calendar, blanks).getText().toString());
		assertTrue(cell(calendar, blanks).isEnabled());
		// At most 6 blanks plus 31 days fill cells 0 to 36, so cell 41 never holds a day.
		assertFalse(cell(calendar, 41).isEnabled());
	}

	@Test
	public void anAvailableDaysAnswerThatIsNotJsonShowsTheDecodingError() throws Exception {
		StoreActivity store = openStores();
		clickRow(store.findViewById(R.id.namedListView), site -> ((Site) site).getName().equals("Lisboa Baixa"));
		Activity detail = openNext(store);
		ListView services = detail.findViewById(R.id.listView);
		waitFor(() -> services.getAdapter() != null && services.getAdapter().getCount() > 0);
		// Switched only after the services are listed; from here every request gets HTML, so the
		// calendar's answer for free days cannot be decoded.
		com.sun.net.httpserver.HttpServer broken = answerEverythingWith("<html>Service Unavailable</html>");
		try {
			clickRow(services, category -> ((Category) category).getDescription().equals("Technical appointment"));
			Activity calendar = openNext(detail);
			assertEquals(calendar.getString(R.string.errorDecodingData), waitForMessage());
		} finally {
			// Stopped here because the @After method stops only the gateway.
			broken.stop(0);
		}
	}

	@Test
	public void aMonthWithNoFreeTimeslotShowsNoError() throws Exception {
		Date day = nextMonthDay(1);
		int days = daysInMonth(day);
		for (int d = 1; d <= days; d++) {
			for (int hour = 9; hour < 17; hour++) {
				// Each hour from 9 to 16 of each day of next month is locked by its own device;
				// the id is the date as yyyyMMdd, the two-digit hour and "00", so hour 9 ends in
				// "0900".
				request("PUT", String.format("Timeslot/device-%d-%d/1/20/%s%02d00", d, hour,
						new java.text.SimpleDateFormat("yyyyMMdd").format(nextMonthDay(d)), hour));
			}
		}
		Activity calendar = openService("Lisboa Baixa", "Technical appointment");
		calendar.findViewById(R.id.rightArrowImageView).performClick();
		waitFor(() -> ((TextView) calendar.findViewById(R.id.monthTextView)).getText().toString().equals(UtilityDateTime.getStringMonthFromDate(day)));
		// The cells get their final state only after the wait dialog closes.
		waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		for (int i = 0; i < 42; i++) {
			assertFalse(cell(calendar, i).isEnabled());
		}
		// A month with nothing free disables every day but shows no message.
		assertEquals(List.of(), shownMessages());
	}

	private static int daysInMonth(Date day) {
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.setTime(day);
		return calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
	}

	@Test
	public void aDayListsItsTimeslotsAndOneOpensTheLockedForm() throws Exception {
		Activity form = openForm();
		assertTrue(form instanceof FormActivity);
		ListView list = form.findViewById(R.id.formListView);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(((TextView) form.findViewById(R.id.timeTextView)).getText().toString().matches(NINE_TO_TEN));
		// The lock is not released at once on leaving, so the other device retries until its lock
		// is granted.
		form.onBackPressed();
		waitFor(() -> {
			try {
				return lockAsAnotherDevice().contains("Form");
			} catch (Exception ex) {
				throw new AssertionError(ex);
			}
		});
	}

	@Test
	public void aTimeslotThatAnotherDeviceHoldsIsNotAvailable() throws Exception {
		Activity calendar = openNextMonth();
		cell(calendar, 7).performClick();
		Activity timeslots = openNext(calendar);
		assertTrue(timeslots instanceof TimeslotsActivity);
		ListView list = timeslots.findViewById(R.id.timeslotListView);
		waitFor(() -> list.getAdapter() != null);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.timeslotTextView)).getText().toString());
		}
		assertTrue(rows.get(0), rows.get(0).matches(NINE_TO_TEN));
		// The fourth row, 12:00 to 13:00, shows that rows are hourly from 9:00.
		assertTrue(rows.get(3), rows.get(3).matches("12:00( PM)? - (13|1):00( PM)?"));
		Timeslot held = (Timeslot) list.getAdapter().getItem(0);
		// Locked after the list loaded, so the row still shows; opening it must then report the
		// timeslot as taken.
		request("PUT", "Timeslot/another-device/1/20/" + held.getId());
		clickRow(list, timeslot -> timeslot == held);
		Activity form = openNext(timeslots);
		assertEquals(form.getString(R.string.errorTimeslotNotAvailable), waitForMessage());
	}

	@Test
	public void theFormChecksEachFieldThenBooksTheAppointment() {
		Activity form = openForm();
		ListView list = form.findViewById(R.id.formListView);
		waitFor(() -> list.getAdapter() != null);
		EditText phone = field(form, 1);
		// Fields are checked as their text changes: letters give the invalid error, a lone space
		// the empty one.
		phone.setText("abc");
		assertEquals(form.getString(R.string.formErrorFieldInvalid), phone.getError().toString());
		phone.setText(" ");
		assertEquals(form.getString(R.string.formErrorFieldEmpty), phone.getError().toString());
		// With an empty name and a blank phone, booking asks first and then lists the label of
		// each failing field, one per line.
		form.findViewById(R.id.scheduleButton).performClick();
		pressButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Name\nPhone", waitForMessage());

		EditText name = field(form, 0);
		name.setText("Ana");
		phone.setText("+351 912 345 678");
		form.findViewById(R.id.scheduleButton).performClick();
		pressButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(form.getString(R.string.formAppointmentSuccessful), waitForMessage());
		// Confirming the success message closes the form and starts the ticket list, read next.
		pressButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(form.isFinishing());
		Activity myTickets = openNext(form);
		assertTrue(myTickets instanceof AppointmentActivity);
		ListView tickets = myTickets.findViewById(R.id.listView);
		waitFor(() -> tickets.getAdapter() != null && tickets.getAdapter().getCount() == 1);
		assertTrue(tickets.getAdapter().getItem(0) instanceof Appointment);
		assertEquals(View.VISIBLE, tickets.getAdapter().getView(0, null, tickets).findViewById(R.id.appointmentLayout).getVisibility());
	}

	/**
	 * Books the first free timeslot of next month with valid fields and returns the ticket list
	 * once its one appointment shows.
	 */
	private Activity bookAppointment() {
		Activity form = openForm();
		ListView list = form.findViewById(R.id.formListView);
		waitFor(() -> list.getAdapter() != null);
		field(form, 0).setText("Ana");
		field(form, 1).setText("912345678");
		form.findViewById(R.id.scheduleButton).performClick();
		pressButton(DialogInterface.BUTTON_POSITIVE);
		waitForMessage();
		pressButton(DialogInterface.BUTTON_POSITIVE);
		Activity myTickets = openNext(form);
		ListView tickets = myTickets.findViewById(R.id.listView);
		waitFor(() -> tickets.getAdapter() != null && tickets.getAdapter().getCount() == 1);
		return myTickets;
	}

	@Test
	public void aCheckedInAppointmentBecomesATicket() {
		Activity myTickets = bookAppointment();
		act(myTickets, 0, R.id.appointmentCheckInAction);
		ListView list = myTickets.findViewById(R.id.listView);
		// Checking in replaces the appointment row with a ticket whose number here is "1".
		waitFor(() -> list.getAdapter().getItem(0) instanceof Ticket);
		assertEquals("1", ((Ticket) list.getAdapter().getItem(0)).getNumber());
	}

	@Test
	public void aCancelledAppointmentFreesItsTimeslot() throws Exception {
		Activity myTickets = bookAppointment();
		// Read before cancelling, since it names the timeslot that must become free again.
		Timeslot timeslot = pt.dravinex.inlinemobile.model.ModelLocator.getInstance().getSelectedTimeslot();
		act(myTickets, 0, R.id.appointmentCancelAction);
		ListView list = myTickets.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 0);
		// Asked only once, so the slot must already be free by the time the row is gone.
		assertTrue(request("PUT", "Timeslot/another-device/1/20/" + timeslot.getId()).contains("Form"));
	}

	@Test
	public void anAppointmentShowsItsBarcode() {
		Activity myTickets = bookAppointment();
		Appointment appointment = (Appointment) ((ListView) myTickets.findViewById(R.id.listView)).getAdapter().getItem(0);
		ListView list = myTickets.findViewById(R.id.listView);
		// The show action opens a screen that displays the appointment's code, its barcode layout
		// and the service name.
		list.getAdapter().getView(0, null, list).findViewById(R.id.appointmentShowAction).findViewById(R.id.actionTextView).performClick();
		Activity shown = openNext(myTickets);
		assertEquals(appointment.getCode(), ((TextView) shown.findViewById(R.id.barcodeNumberTextView)).getText().toString());
		assertEquals(View.VISIBLE, shown.findViewById(R.id.barcodeLayout).getVisibility());
		assertEquals("Technical appointment", ((TextView) shown.findViewById(R.id.serviceNameTextView)).getText().toString());
	}
}
