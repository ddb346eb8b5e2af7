/*
 * Feeds a list view with timeslots, showing each one as its start and end times joined by a dash.
 * Each row is inflated fresh and carries its timeslot as the view's tag. The count and item
 * lookups treat a null list as empty. Every method reports any exception through
 * UtilityApplication.showError and returns a default instead of throwing.
 */
package pt.dravinex.inlinemobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrara.mobile.engine.model.Timeslot;
import com.lanrara.mobile.engine.utility.UtilityApplication;
import com.lanrara.mobile.engine.utility.UtilityDateTime;

import java.util.List;

import pt.dravinex.inlinemobile.R;

public class TimeslotAdapter extends BaseAdapter {

	/**
	 * Held by reference as passed in and read by position in getView.
	 */
	private List<Timeslot> timeslotList;
	private Context context;

	public TimeslotAdapter(Context context, List<Timeslot> timeslotList) {
		super();
		this.context = context;
		this.timeslotList = timeslotList;
	}

	@Override
	public int getCount() {
		int result = 0;
		try
		{
			if (timeslotList != null)
				result = timeslotList.size();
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
			// A bad position is caught and reported, and null is returned.
			if (this.timeslotList != null)
				result = this.timeslotList.get(position);
		}
		catch (Exception ex)
		{
			UtilityApplication.showError(this.context, ex);
		}
		return result;
	}
	
	@Override
	public long getItemId(int position) {
		// The position itself serves as the id.
		return position;
	}
	
	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		View result = null;
		try
		{
			final Timeslot timeslot = timeslotList.get(position);
			
			// Example: if formatTime gives "09:00" for the start and "09:30" for the end, the row
			// reads "09:00 - 09:30". A null list or a failing timeslot lands in the catch, and
			// getView returns null.
			String timeslotText = String.format("%s - %s", UtilityDateTime.formatTime(context, timeslot.getStartDateTime()), UtilityDateTime.formatTime(context, timeslot.getEndDateTime()));

			LayoutInflater inflator = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call and the recycled view argument is ignored.
			View localView = inflator.inflate(R.layout.adapter_timeslot, null);
			TextView timeslotTextView = (TextView) localView.findViewById(R.id.timeslotTextView);
			timeslotTextView.setText(timeslotText);

			// The tag lets code that holds the row view get back to its timeslot.
			localView.setTag(timeslot);
			result = localView;
		}
		catch (Exception ex)
		{
			UtilityApplication.showError(this.context, ex);
		}
		return result;
	}
}
