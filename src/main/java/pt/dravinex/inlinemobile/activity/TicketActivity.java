/*
 * Shows one booking taken from ModelLocator.getSelectedTicketObject, which may be a Reservation,
 * an Appointment or a Ticket. Each branch copies the store name, service name, date, weekday,
 * time, barcode text and code into local strings, using ModelLocator to resolve the site and
 * category ids. The views are then filled, skipping any that the layout does not contain. A
 * non-empty barcode is drawn as a Code 128 image once the image view has a size, with the code
 * shown beneath it. Otherwise only the plain number is shown. The menu opens the stores screen, or
 * clears back to the services screen.
 */
package pt.dravinex.inlinemobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrara.mobile.engine.model.Appointment;
import com.lanrara.mobile.engine.model.Reservation;
import com.lanrara.mobile.engine.model.Ticket;
import com.lanrara.mobile.engine.utility.UtilityAndroid;
import com.lanrara.mobile.engine.utility.UtilityApplication;
import com.lanrara.mobile.engine.utility.UtilityBarcode;
import com.lanrara.mobile.engine.utility.UtilityDateTime;

import pt.dravinex.inlinemobile.R;
import pt.dravinex.inlinemobile.exception.ApplicationUncaughtExceptionHandler;
import pt.dravinex.inlinemobile.model.ModelLocator;

/**
 * Implementa o ecrã para apresentar os tickets das reservas efetuadas pelo utilizador,
 * consultados na lista de "Appointment's".
 */
public class TicketActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtExceptionHandler(this));
			setContentView(R.layout.activity_ticket);

			UtilityAndroid.setupActionBar(this, this, true);

			// Obtem a informacao do ticket.
			String storeName = "";
			// Every field starts empty, so a null or unrecognised object leaves the texts blank
			// and takes the no-barcode path.
			String serviceName = "";
			String date = "";
			String dayOfWeek = "";
			String time = "";
			String barcode = "";
			String number = "";

			ModelLocator modelLocator = ModelLocator.getInstance();
			Object object = ModelLocator.getInstance().getSelectedTicketObject();
			if (object instanceof Reservation) {
				Reservation reservation = (Reservation)object;

				// If no site or category matches the id, these calls throw and the catch shows the
				// error. The views below are then left unfilled.
				storeName = modelLocator.getSiteFromId(reservation.getSiteId()).getName();
				serviceName = modelLocator.getCategoryFromId(reservation.getCategoryId()).getDescription();
				date = UtilityDateTime.formatDate(this, reservation.getExpectedArrivalTime());
				dayOfWeek = UtilityDateTime.getStringDayOfWeek(reservation.getExpectedArrivalTime());
				time = UtilityDateTime.formatTime(this, reservation.getExpectedArrivalTime());
				barcode = reservation.getCodeInBarcode();
				number = reservation.getCode();

			} else if (object instanceof Appointment) {
				Appointment appointment = (Appointment)object;

				storeName = modelLocator.getSiteFromId(appointment.getSiteId()).getName();
				serviceName = modelLocator.getCategoryFromId(appointment.getCategoryId()).getDescription();
				date = UtilityDateTime.formatDate(this, appointment.getStartDateTime());
				dayOfWeek = UtilityDateTime.getStringDayOfWeek(appointment.getStartDateTime());
				time = UtilityDateTime.formatTime(this, appointment.getStartDateTime());
				barcode = appointment.getCodeInBarcode();
				number = appointment.getCode();

			} else if (object instanceof Ticket) {
				// Only the Ticket branch locks the screen to portrait.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

				Ticket ticket = (Ticket)object;

				storeName = modelLocator.getSiteFromId(ticket.getSiteId()).getName();
				serviceName = modelLocator.getCategoryFromId(ticket.getCategoryId()).getDescription();
				date = UtilityDateTime.formatDate(this, ticket.getDateTime());
				dayOfWeek = UtilityDateTime.getStringDayOfWeek(ticket.getDateTime());
				time = UtilityDateTime.formatTime(this, ticket.getDateTime());
				// A Ticket never has barcode text, so it always shows the plain number instead of
				// an image.
				barcode = "";
				number = ticket.getNumber();

			}

			// Mostra a informacao do ticket.
			TextView storeNameTextView = (TextView)findViewById(R.id.storeNameTextView);
			if (storeNameTextView != null)
				storeNameTextView.setText(storeName);

			TextView serviceNameTextView = (TextView)findViewById(R.id.serviceNameTextView);
			if (serviceNameTextView != null)
				serviceNameTextView.setText(serviceName);

			TextView dateTextView = (TextView)findViewById(R.id.dateTextView);
			if (dateTextView != null)
				dateTextView.setText(date);

			TextView dayOfWeekTextView = (TextView)findViewById(R.id.dayOfWeekTextView);
			if (dayOfWeekTextView != null)
				dayOfWeekTextView.setText(dayOfWeek);

			TextView timeTextView = (TextView)findViewById(R.id.timeTextView);
			if (timeTextView != null)
				timeTextView.setText(time);

			LinearLayout barcodeLayout = (LinearLayout)findViewById(R.id.barcodeLayout);

			TextView ticketNumberTextView = (TextView)findViewById(R.id.ticketNumberTextView);
			// The turn-to-scan hint is later given the barcode layout's visibility, so it appears
			// exactly when a barcode is shown.
			TextView turnToScanTextView = (TextView)findViewById(R.id.turnToScanTextView);
			if (barcode.length() > 0) {
				// Com barcode.
				if (barcodeLayout != null)
					barcodeLayout.setVisibility(View.VISIBLE);

				if (ticketNumberTextView != null)
					ticketNumberTextView.setVisibility(View.GONE);

				// Mostra o barcode.
				final String barcodeValue = barcode;
				final ImageView barcodeImageView = (ImageView)findViewById(R.id.barcodeImageView);
				// The bitmap is built in a pre-draw listener because the view's width and height
				// are only known after layout; before that, both would be zero.
				final ViewTreeObserver vto = barcodeImageView.getViewTreeObserver();
				vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
				{
					@Override
					public boolean onPreDraw() {

						try {
							// The listener removes itself before drawing. This builds the bitmap
							// once, and a failure is not retried on every frame.
							barcodeImageView.getViewTreeObserver().removeOnPreDrawListener(this);

							try {
								barcodeImageView.setImageBitmap(UtilityBarcode.createCode128Bitmap(barcodeValue, barcodeImageView.getWidth(), barcodeImageView.getHeight()));

							} catch (Exception ex1) {
								// A failure to build the barcode is only saved to a file. The
								// image stays empty and no message is shown.
								UtilityApplication.saveExceptionOnFile(ex1);
							}

						} catch (Exception ex) {
							UtilityApplication.showError(TicketActivity.this, ex);
						}

						// Returning true lets the current frame draw as normal.
						return true;
					}
				});

				// Mostra o numero associado ao barcode.
				TextView barcodeNumberTextView = (TextView)findViewById(R.id.barcodeNumberTextView);
				if (barcodeNumberTextView != null)
					barcodeNumberTextView.setText(number);

			} else {
				// Sem barcode.
				if (barcodeLayout != null)
					barcodeLayout.setVisibility(View.GONE);

				if (ticketNumberTextView != null) {
					// With no barcode, the number is shown in its own text view instead of under
					// the image.
					ticketNumberTextView.setVisibility(View.VISIBLE);
					ticketNumberTextView.setText(number);
				}
			}

			// Turn mobile phone to scan.
			if (turnToScanTextView != null)
				turnToScanTextView.setVisibility(barcodeLayout.getVisibility());

		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The result stays false if inflating fails, so no menu appears.
		boolean result=false;

		try {
			getMenuInflater().inflate(R.menu.activity_ticket, menu);
			result=super.onCreateOptionsMenu(menu);
		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}

		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.onBackPressed();
			return true;

		case R.id.menuStores:
			this.doOpenStores();
			return true;

		case R.id.menuServices:
			this.doOpenServices();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	// Eventos

	/**
	 * Abre o ecran das lojas.
	 */
	private void doOpenStores() {
		try {
			// Opens the stores screen on top of this one, which stays on the back stack.
			Intent intent = new Intent(this, StoreActivity.class);
			startActivity(intent);

		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	/**
	 * Abre o ecran com todos os servicos.
	 */
	private void doOpenServices() {
		try {
			Intent intent = new Intent(this, ServiceActivity.class);
			// CLEAR_TOP removes any screens above an existing services screen in the task. Calling
			// finish also closes this one, so Back does not return to the ticket.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();

		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}
}
