/*
 * Robolectric tests of virtual tickets and of the my tickets screen. One path takes a ticket on
 * Payments at Lisboa Baixa through a time picker and a confirmation, then follows the
 * AppointmentActivity that starts. The other path creates a reservation for this device with a GET
 * request and opens my tickets from the store menu. On that list the tests expand a row, check a
 * reservation in to a numbered ticket, move its arrival until changes are refused, cancel and
 * reload it, and open the ticket and barcode screens.
 */
package pt.dravinex.inlinemobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrara.mobile.engine.model.Reservation;
import com.lanrara.mobile.engine.model.Ticket;
import com.lanrara.mobile.engine.utility.UtilityAndroid;
import com.lanrara.mobile.engine.utility.UtilityDateTime;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pt.dravinex.inlinemobile.activity.AppointmentActivity;
import pt.dravinex.inlinemobile.activity.ServiceActivity;
import pt.dravinex.inlinemobile.activity.StoreActivity;
import pt.dravinex.inlinemobile.activity.TicketActivity;
import pt.dravinex.inlinemobile.activity.VirtualTicketActivity;

public class TicketsTest extends AppTestBase {

	/** Picks a time of today in the virtual ticket's picker and answers its confirmation. */
	private static String takeTicket(Activity virtualTicket, int hour, int minute, int answer) {
		virtualTicket.findViewById(R.id.getTicketButton).performClick();
		// Right after the button click, the time picker is the latest dialog.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		// Confirming the time brings up a question, whose text is returned for callers to check;
		// answer is the dialog button pressed, positive or negative.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		String question = waitForMessage();
		pressButton(answer);
		return question;
	}

	@Test
	public void aVirtualTicketIsTakenForTheChosenTime() {
		Activity virtualTicket = openService("Lisboa Baixa", "Payments");
		assertTrue(virtualTicket instanceof VirtualTicketActivity);
		// The figures fill in once the queue answer is shown.
		waitFor(() -> figure(virtualTicket, R.id.infoPeopleWaitingLayout).length() > 0);
		assertEquals(List.of("2", "5 minutes", "5 minutes", "2"), List.of(figure(virtualTicket, R.id.infoPeopleWaitingLayout),
				figure(virtualTicket, R.id.infoAverageWaitingTimeLayout), figure(virtualTicket, R.id.infoEstimatedWaitingTimeLayout),
				figure(virtualTicket, R.id.infoDesksAttendingLayout)));
		virtualTicket.findViewById(R.id.getTicketButton).performClick();
		ShadowTimePickerDialog picker = shadowOf((TimePickerDialog) ShadowDialog.getLatestDialog());
		// The picker proposes the current time plus 31 minutes, compared as minutes of the day. At
		// 14:10 it should read 14:41, which is 881, and the tolerance of 1 covers a minute passing
		// between the two readings.
		Date suggested = UtilityDateTime.addMinutes(new Date(), 31);
		assertEquals(UtilityDateTime.getHours(suggested) * 60 + UtilityDateTime.getMinutes(suggested), picker.getHourOfDay() * 60 + picker.getMinute(), 1);
		// The first picker is closed, so takeTicket works on a new one it opens itself.
		ShadowDialog.getLatestDialog().dismiss();

		String question = takeTicket(virtualTicket, 23, 59, DialogInterface.BUTTON_POSITIVE);
		// The confirmation names the service first, as "Payments at " followed by the time.
		assertTrue(question, question.startsWith("Payments at "));
		// Confirming finishes the virtual ticket screen and starts the tickets list.
		waitFor(virtualTicket::isFinishing);
		Activity myTickets = openNext(virtualTicket);
		assertTrue(myTickets instanceof AppointmentActivity);
		ListView list = myTickets.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		Reservation reservation = (Reservation) list.getAdapter().getItem(0);
		// The reservation keeps the chosen hour, 23.
		assertEquals(23, UtilityDateTime.getHours(reservation.getExpectedArrivalTime()));
		// Here a new row shows its reservation details without a tap, unlike the reservation
		// opened from the store menu below.
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.reservationLayout).getVisibility());
	}

	@Test
	public void noSendsNothingAndAPastTimeIsRefused() throws Exception {
		Activity virtualTicket = openService("Lisboa Baixa", "Payments");
		// Answering no at 23:59 must create nothing. Midnight of today has already passed, so the
		// positive answer at 0:00 is met with the invalid arrival time error.
		takeTicket(virtualTicket, 23, 59, DialogInterface.BUTTON_NEGATIVE);
		takeTicket(virtualTicket, 0, 0, DialogInterface.BUTTON_POSITIVE);
		assertEquals(virtualTicket.getString(R.string.errorInvalidArrivalTime), waitForMessage());
		// The device's ticket list on the server holds no code, so neither attempt created a
		// ticket.
		assertFalse(request("GET", "Tickets/" + UtilityAndroid.getDeviceId(virtualTicket)).contains("code"));
	}

	/** My tickets, opened from the store screen's menu, with a reservation of this device for tomorrow at 10:00. */
	private Activity openMyTicketsWithAReservation() throws Exception {
		StoreActivity store = openStores();
		// Tomorrow at 10:00 keeps the reservation in the future whenever the test runs, and gives
		// the arrival checks round minutes: one delay reads 10:15.
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		tomorrow.set(Calendar.HOUR_OF_DAY, 10);
		tomorrow.set(Calendar.MINUTE, 0);
		request("GET", "Ticket/" + UtilityAndroid.getDeviceId(store) + "/1/30/" + UtilityDateTime.convertToBackendDateTime(tomorrow.getTime()));
		// My tickets is opened from the store screen's menu and must list exactly this one
		// reservation.
		shadowOf(store).clickMenuItem(R.id.menuMyAppointments);
		Activity myTickets = openNext(store);
		ListView list = myTickets.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		return myTickets;
	}

	@Test
	public void myTicketsListsTheReservationChecksItInAndShowsTheTicket() throws Exception {
		Activity myTickets = openMyTicketsWithAReservation();
		// The title counts the listed items.
		assertEquals("My tickets (1)", ((TextView) myTickets.findViewById(R.id.titleTextView)).getText().toString());
		assertEquals("Lisboa Baixa", ((TextView) row(myTickets, 0).findViewById(R.id.storeNameTextView)).getText().toString());
		assertEquals("Payments", ((TextView) row(myTickets, 0).findViewById(R.id.serviceNameTextView)).getText().toString());
		// A row starts collapsed, and each tap on its header toggles the reservation details.
		assertEquals(View.GONE, row(myTickets, 0).findViewById(R.id.reservationLayout).getVisibility());
		row(myTickets, 0).findViewById(R.id.headerLayout).performClick();
		assertEquals(View.VISIBLE, row(myTickets, 0).findViewById(R.id.reservationLayout).getVisibility());
		row(myTickets, 0).findViewById(R.id.headerLayout).performClick();
		assertEquals(View.GONE, row(myTickets, 0).findViewById(R.id.reservationLayout).getVisibility());

		// Checking in replaces the reservation item with a Ticket, so the wait checks the item's
		// class.
		act(myTickets, 0, R.id.reservationCheckInAction);
		ListView list = myTickets.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getItem(0) instanceof Ticket);
		// The ticket number is 43, both on the row and on the ticket screen.
		assertEquals("43", ((TextView) row(myTickets, 0).findViewById(R.id.ticketNummberTextView)).getText().toString());
		assertEquals(View.VISIBLE, row(myTickets, 0).findViewById(R.id.ticketLayout).getVisibility());
		row(myTickets, 0).findViewById(R.id.ticketShowAction).findViewById(R.id.actionTextView).performClick();
		Activity ticket = openNext(myTickets);
		assertEquals("43", ((TextView) ticket.findViewById(R.id.ticketNumberTextView)).getText().toString());
		// A checked-in ticket shows its number with no barcode.
		assertEquals(View.GONE, ticket.findViewById(R.id.barcodeLayout).getVisibility());
		assertNotNull(shadowOf(ticket).getOptionsMenu().findItem(R.id.menuStores));
	}

	@Test
	public void theArrivalMovesByItsStepUntilTheLimitOfChanges() throws Exception {
		Activity myTickets = openMyTicketsWithAReservation();
		ListView list = myTickets.findViewById(R.id.listView);
		act(myTickets, 0, R.id.reservationDelayArrivalAction);
		// Delaying moves the arrival from 10:00 to 10:15, and the row's date text follows.
		waitFor(() -> UtilityDateTime.getMinutes(((Reservation) list.getAdapter().getItem(0)).getExpectedArrivalTime()) == 15);
		assertTrue(((TextView) row(myTickets, 0).findViewById(R.id.dateTimeTextView)).getText().toString().contains("10:15"));
		act(myTickets, 0, R.id.reservationAdvanceArrivalAction);
		waitFor(() -> UtilityDateTime.getMinutes(((Reservation) list.getAdapter().getItem(0)).getExpectedArrivalTime()) == 0);
		// Advancing back to 10:00 is the second change, and a third change is refused with the max
		// changes message.
		act(myTickets, 0, R.id.reservationAdvanceArrivalAction);
		assertEquals(myTickets.getString(R.string.errorMaxChanges), waitForMessage());
	}

	@Test
	public void aCancelledReservationIsGoneAndRefreshReloads() throws Exception {
		Activity myTickets = openMyTicketsWithAReservation();
		act(myTickets, 0, R.id.reservationCancelAction);
		ListView list = myTickets.findViewById(R.id.listView);
		// The cancelled reservation leaves the list empty and the title at zero.
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertEquals("My tickets (0)", ((TextView) myTickets.findViewById(R.id.titleTextView)).getText().toString());
		// A new ticket created on the server shows up only after the refresh menu item is pressed.
		request("GET", "Ticket/" + UtilityAndroid.getDeviceId(myTickets) + "/3/30/2099-01-01T10:00:00");
		shadowOf(myTickets).clickMenuItem(R.id.menuRefresh);
		waitFor(() -> list.getAdapter().getCount() == 1);
		// The services menu item starts ServiceActivity.
		shadowOf(myTickets).clickMenuItem(R.id.menuServices);
		assertEquals(ServiceActivity.class.getName(), shadowOf(myTickets).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aReservationShowsItsBarcode() throws Exception {
		Activity myTickets = openMyTicketsWithAReservation();
		// The reservation is read before the tap, so its day and code can be compared on the next
		// screen.
		Reservation reservation = (Reservation) ((ListView) myTickets.findViewById(R.id.listView)).getAdapter().getItem(0);
		row(myTickets, 0).findViewById(R.id.reservationShowAction).findViewById(R.id.actionTextView).performClick();
		Activity shown = openNext(myTickets);
		assertTrue(shown instanceof TicketActivity);
		assertEquals("Lisboa Baixa", ((TextView) shown.findViewById(R.id.storeNameTextView)).getText().toString());
		assertEquals("Payments", ((TextView) shown.findViewById(R.id.serviceNameTextView)).getText().toString());
		assertEquals(UtilityDateTime.getStringDayOfWeek(reservation.getExpectedArrivalTime()), ((TextView) shown.findViewById(R.id.dayOfWeekTextView)).getText().toString());
		assertEquals(reservation.getCode(), ((TextView) shown.findViewById(R.id.barcodeNumberTextView)).getText().toString());
		// A reservation shows its barcode and code but no ticket number, the reverse of a
		// checked-in ticket.
		assertEquals(View.GONE, shown.findViewById(R.id.ticketNumberTextView).getVisibility());
		ImageView barcode = shown.findViewById(R.id.barcodeImageView);
		// The barcode image is drawn after the screen opens, so its drawable is awaited before its
		// width is checked.
		waitFor(() -> barcode.getDrawable() != null);
		assertTrue(((BitmapDrawable) barcode.getDrawable()).getBitmap().getWidth() > 0);
	}
}
