/*
 * Feeds a list view with reservations, appointments and tickets, inflating a new row for each
 * position and filling its icon, store name, service name and date according to the item's runtime
 * type. Clicking a row's header calls doDisplayMenu, which toggles the stored selection through
 * setSelectedRow and hands the resulting row index, or -1, to IActivityCallback.doRefreshData.
 * getView shows the type-specific action panel only on the row whose position equals mSelectedRow,
 * and each action in that panel passes the row's item to the matching callback method. The adapter
 * methods catch any exception, report it through UtilityApplication.showError and return a default
 * instead of throwing.
 */
package pt.dravinex.inlinemobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrara.mobile.engine.model.Appointment;
import com.lanrara.mobile.engine.model.Category;
import com.lanrara.mobile.engine.model.IRootTicket;
import com.lanrara.mobile.engine.model.Reservation;
import com.lanrara.mobile.engine.model.Site;
import com.lanrara.mobile.engine.model.Ticket;
import com.lanrara.mobile.engine.utility.UtilityApplication;
import com.lanrara.mobile.engine.utility.UtilityDateTime;

import java.util.Date;
import java.util.List;

import pt.dravinex.inlinemobile.R;
import pt.dravinex.inlinemobile.component.ComponentActionLayout;
import pt.dravinex.inlinemobile.component.ComponentActionLayout.IActionCallback;
import pt.dravinex.inlinemobile.model.ModelLocator;

public class TicketAdapter extends BaseAdapter {

	/**
	 * Held by reference as passed in; getView reads it by position and setSelectedRow scans it to
	 * turn a selected code into an index.
	 */
	private List<IRootTicket> ticketList;
	private Context context;
	private IActivityCallback activityCallback;
	/**
	 * Index of the expanded row, or -1 when none. Only setSelectedRow sets it, so if ticketList
	 * changes it keeps pointing at the same index until the next header click.
	 */
	private int mSelectedRow = -1;

	/**
	 * Code of the selected item of each kind. getView hands doDisplayMenu at most one non-null
	 * code, so after a header click at most one of these three is non-null.
	 */
	private String mReservationCodeSelected;
	private String mAppointmentCodeSelected;
	private String mTicketNumberSelected;

	public TicketAdapter(Context context, List<IRootTicket> ticketList, IActivityCallback pActivityCallback) {
		super();
		this.context = context;
		this.ticketList = ticketList;
		this.activityCallback = pActivityCallback;
		this.mAppointmentCodeSelected = null;
		this.mReservationCodeSelected = null;
		this.mTicketNumberSelected = null;
	}

	@Override
	public int getCount() {
		int result = 0;
		try
		{
			// A null list counts as empty rather than raising an error.
			if (ticketList != null)
				result = ticketList.size();
		}
		catch (Exception ex)
		{
			UtilityApplication.showError(this.context, ex);
		}
		return result;
	}

	@Override
	public Object getItem(int position) {
		Object result = null;
		try
		{
			// An out-of-range position is caught and reported, and null is returned.
			if (this.ticketList != null)
				result = this.ticketList.get(position);
		}
		catch (Exception ex)
		{
			UtilityApplication.showError(this.context, ex);
		}
		return result;
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so an item's id changes when items before it are
		// added or removed.
		return position;
	}

	@SuppressLint({ "InflateParams", "ViewHolder" })
	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		View result = null;
		try
		{
			// A new row is inflated on every call and the recycled view argument is ignored, so
			// nothing carries over from one row to the next.
			final Object object = ticketList.get(position);
			Reservation reservation = null;
			Appointment appointment = null;
			Ticket ticket = null;
			LinearLayout linearLayout;
			final String reservationCode;
			final String appointmentCode;
			final String ticketNumber;

			// One code is kept according to the runtime type. An item of any other type leaves all
			// three null, which setSelectedRow then treats as a selection that matches no row.
			if (object instanceof Reservation) {
				reservation = (Reservation) object;
				reservationCode = reservation.getCode();
				appointmentCode = null;
				ticketNumber = null;
			} else if (object instanceof Appointment) {
				appointment = (Appointment) object;
				reservationCode = null;
				appointmentCode = appointment.getCode();
				ticketNumber = null;
			} else if (object instanceof Ticket) {
				ticket = (Ticket) object;
				reservationCode = null;
				appointmentCode = null;
				ticketNumber = ticket.getNumber();
			} else {
				reservationCode = null;
				appointmentCode = null;
				ticketNumber = null;
			}

			LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View localView = inflator.inflate(R.layout.adapter_ticket, null);

			RelativeLayout headerLayout = (RelativeLayout) localView.findViewById(R.id.headerLayout);
			// The listener captures the item's codes rather than the position, so setSelectedRow
			// finds the row by its code.
			headerLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					doDisplayMenu(reservationCode, appointmentCode, ticketNumber);
				}
			});

			ImageView ticketTypeImageView = (ImageView) localView.findViewById(R.id.ticketTypeImageView);
			TextView storeNameTextView = (TextView) localView.findViewById(R.id.storeNameTextView);
			TextView serviceNameTextView = (TextView) localView.findViewById(R.id.serviceNameTextView);
			TextView dateTimeTextView = (TextView) localView.findViewById(R.id.dateTimeTextView);
			TextView ticketNummberTextView = (TextView) localView.findViewById(R.id.ticketNummberTextView);

			if (reservation != null) {
				
				ticketTypeImageView.setImageResource(R.drawable.ticket_reservation);
				storeNameTextView.setText(getStoreName(reservation.getSiteId()));
				serviceNameTextView.setText(getServiceName(reservation.getCategoryId()));
				dateTimeTextView.setText(getDateTime(reservation.getDateTimeForComparison()));
				

				ComponentActionLayout reservationCheckInAction = (ComponentActionLayout) localView.findViewById(R.id.reservationCheckInAction);
				// Only the check-in actions pass true as the second initData argument. Every
				// action hands the row's item, unchanged, to the callback.
				reservationCheckInAction.initData(context.getString(R.string.menuReservationCheckin), true, new IActionCallback() {
					public void actionSelected() {
						activityCallback.doCheckIn(object);
					}
				});

				ComponentActionLayout reservationAdvanceArrivalAction = (ComponentActionLayout) localView.findViewById(R.id.reservationAdvanceArrivalAction);
				reservationAdvanceArrivalAction.initData(context.getString(R.string.menuReservationAdvanceArrival), false, new IActionCallback() {
					public void actionSelected() {
						activityCallback.doAdvanceArrive(object);
					}
				});

				ComponentActionLayout reservationDelayArrivalAction = (ComponentActionLayout) localView.findViewById(R.id.reservationDelayArrivalAction);
				reservationDelayArrivalAction.initData(context.getString(R.string.menuReservationDelayArrival), false, new IActionCallback() {
					public void actionSelected() {
						activityCallback.doDelayArrive(object);
					}
				});

				ComponentActionLayout reservationShowAction = (ComponentActionLayout) localView.findViewById(R.id.reservationShowAction);
				reservationShowAction.initData(context.getString(R.string.menuReservationShow), false, new IActionCallback() {
					public void actionSelected() {
						activityCallback.doShow(object);
					}
				});

				ComponentActionLayout reservationCancelAction = (ComponentActionLayout) localView.findViewById(R.id.reservationCancelAction);
				reservationCancelAction.initData(context.getString(R.string.menuReservationCancel), false, new IActionCallback() {
					public void actionSelected() {
						activityCallback.doCancel(object);
					}
				});

			} else if (appointment != null) {
				
				ticketTypeImageView.setImageResource(R.drawable.ticket_appointment);
				storeNameTextView.setText(getStoreName(appointment.getSiteId()));
				serviceNameTextView.setText(getServiceName(appointment.getCategoryId()));				
				dateTimeTextView.setText(getDateTime(appointment.getDateTimeForComparison()));

				ComponentActionLayout appointmentCheckInAction = (ComponentActionLayout) localView.findViewById(R.id.appointmentCheckInAction);
				appointmentCheckInAction.initData(context.getString(R.string.menuAppointmentCheckin), true, new IActionCallback() {
					public void actionSelected() {
						activityCallback.doCheckIn(object);
					}
				});

				ComponentActionLayout appointmentShowAction = (ComponentActionLayout) localView.findViewById(R.id.appointmentShowAction);
				appointmentShowAction.initData(context.getString(R.string.menuAppointmentShow), false, new IActionCallback() {
					public void actionSelected() {
						activityCallback.doShow(object);
					}
				});

				ComponentActionLayout appointmentCancelAction = (ComponentActionLayout) localView.findViewById(R.id.appointmentCancelAction);
				appointmentCancelAction.initData(context.getString(R.string.menuAppointmentCancel), false, new IActionCallback() {
					public void actionSelected() {
						activityCallback.doCancel(object);
					}
				});

			} else if (ticket != null) {
				
				ticketTypeImageView.setImageResource(R.drawable.ticket_ticket);
				storeNameTextView.setText(getStoreName(ticket.getSiteId()));
				serviceNameTextView.setText(getServiceName(ticket.getCategoryId()));
				dateTimeTextView.setText(getDateTime(ticket.getDateTimeForComparison()));
				// Only tickets fill the number field. For the other types it keeps the text the
				// layout defines.
				ticketNummberTextView.setText(ticket.getNumber());

				ComponentActionLayout ticketShowAction = (ComponentActionLayout) localView.findViewById(R.id.ticketShowAction);
				ticketShowAction.initData(context.getString(R.string.menuTicketShow), false, new IActionCallback() {
					public void actionSelected() {
						activityCallback.doShow(object);
					}
				});

			}

			ImageView openCloseImageView = (ImageView) localView.findViewById(R.id.openCloseImageView);

			linearLayout = null;
			// Only the panel for the row's type is shown or hidden here. The other two panels keep
			// the visibility set in the layout.
			if (object instanceof Reservation)
				linearLayout = (LinearLayout) localView.findViewById(R.id.reservationLayout);
			else if (object instanceof Appointment)
				linearLayout = (LinearLayout) localView.findViewById(R.id.appointmentLayout);
			else if (object instanceof Ticket)
				linearLayout = (LinearLayout) localView.findViewById(R.id.ticketLayout);

			// The expanded row shows its panel with the close icon. Every other row hides the
			// panel with GONE, so it takes no space, and shows the open icon.
			if (position == mSelectedRow) {
				linearLayout.setVisibility(View.VISIBLE);
				openCloseImageView.setImageResource(R.drawable.close_button); 
			} else {
				linearLayout.setVisibility(View.GONE);
				openCloseImageView.setImageResource(R.drawable.open_button); 
			}

			// The tag carries the item, so code that holds the row view can get back to it.
			localView.setTag(object);
			result = localView;
		}
		catch (Exception ex)
		{
			UtilityApplication.showError(this.context, ex);
		}
		return result;
	}

	/**
	 * Toggles the selection for the clicked codes and reports the new mSelectedRow to the
	 * activity. The value is -1 when the click collapsed the row or when no item matched.
	 */
	public void doDisplayMenu(String reservationCode, String appointmentCode, String ticketNumber) {
		setSelectedRow(reservationCode, appointmentCode, ticketNumber);
		activityCallback.doRefreshData(mSelectedRow);
	}

	private void setSelectedRow(String reservationCode, String appointmentCode, String ticketNumber) {
		// A click on the item that is already selected collapses it: the stored code of that kind
		// is compared ignoring case, then cleared, and the index goes to -1.
		if (mReservationCodeSelected != null && reservationCode != null && mReservationCodeSelected.equalsIgnoreCase(reservationCode)) {
			mSelectedRow = -1;
			mReservationCodeSelected = null;
		} else if (mAppointmentCodeSelected != null && appointmentCode != null && mAppointmentCodeSelected.equalsIgnoreCase(appointmentCode)) {
			mSelectedRow = -1;
			mAppointmentCodeSelected = null;
		} else if (mTicketNumberSelected != null && ticketNumber != null && mTicketNumberSelected.equalsIgnoreCase(ticketNumber)) {
			mSelectedRow = -1;
			mTicketNumberSelected = null;
		} else {
			// Any other click replaces all three stored codes and then looks up the index.
			// Example: with ("R1", null, null) stored, a click on appointment "A2" stores (null,
			// "A2", null). If the list is [Reservation R1, Ticket 5, Appointment A2], the scan
			// skips R1 because "R1" does not match null, skips the ticket, and sets mSelectedRow
			// to 2.
			mReservationCodeSelected = reservationCode;
			mAppointmentCodeSelected = appointmentCode;
			mTicketNumberSelected = ticketNumber;
			
			// Find the position
			for (int i = 0 ; i < ticketList.size() ; i++) {
				IRootTicket rootTicket = ticketList.get(i);
				// Each item is tested against its exact runtime class, and the first match wins.
				// Reservation codes are compared ignoring case, while appointment codes and ticket
				// numbers must match exactly.
				if (rootTicket.getClass().equals(Reservation.class)) {
					Reservation reservation = (Reservation)rootTicket ;
					if (reservation.getCode().equalsIgnoreCase(mReservationCodeSelected)) {
						mSelectedRow = i ;
						return ;
					}
				} else if (rootTicket.getClass().equals(Appointment.class)) {
					Appointment appointment = (Appointment)rootTicket ;
					if (appointment.getCode().equals(mAppointmentCodeSelected)) {
						mSelectedRow = i ;
						return ;
					}
				} else if (rootTicket.getClass().equals(Ticket.class)) {
					Ticket ticket = (Ticket)rootTicket ;
					if (ticket.getNumber().equals(mTicketNumberSelected)) {
						mSelectedRow = i ;
						return ;
					}
				}
			}
			// No item carries the stored code, so no row is expanded, although the codes stay
			// stored.
			mSelectedRow = -1 ;
		}
	}

	private String getStoreName(long storeId) {
		// Looks up the site for the id through ModelLocator and returns an empty string when none
		// is found, so the row shows a blank field instead of failing.
		Site site = ModelLocator.getInstance().getSiteFromId(storeId);
		return (site != null ? site.getName() : "");
		
	}
	
	private String getServiceName(long serviceId) {
		// Returns the category's description, or an empty string when ModelLocator finds no
		// category for the id.
		Category category = ModelLocator.getInstance().getCategoryFromId(serviceId);
		return (category != null ? category.getDescription() : "");
		
	}
	
	private String getDateTime(Date date) {
		// Joins the date and the time, each formatted by UtilityDateTime for the context, with one
		// space between them. A null date gives an empty string.
		return (date != null ? String.format("%s %s", UtilityDateTime.formatDate(context, date), UtilityDateTime.formatTime(context, date)) : "");
		
	}

	/**
	 * Implemented by whoever hosts the list. doRefreshData receives the row to expand or -1, and
	 * each action method receives the row's item as an Object.
	 */
	public interface IActivityCallback {
		public void doRefreshData(int position);

		public void doCheckIn(Object rootTicket);

		public void doAdvanceArrive(Object rootTicket);

		public void doDelayArrive(Object rootTicket);

		public void doCancel(Object rootTicket);

		public void doShow(Object rootTicket);

	}
}
