/*
 * Shows a list of Category objects, one row each, with an icon and type label picked from the
 * category's type and the category's description as the name. A null list gives zero rows and a
 * null item. Errors are shown through UtilityApplication.showError and leave null results instead
 * of throwing.
 */
package pt.dravinex.inlinemobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrara.mobile.engine.model.Category;
import com.lanrara.mobile.engine.utility.UtilityApplication;

import java.util.List;

import pt.dravinex.inlinemobile.R;

/**
 * Service Adapter
 */
public class ServiceAdapter extends BaseAdapter {

	/**
	 * Used for inflating rows, loading type labels and reporting errors.
	 */
	private Context context = null;
	/** List of categories */
	private List<Category> categoryList = null;

	public ServiceAdapter(Context context, List<Category> categoryList) {
		this.context = context;
		this.categoryList = categoryList;
	}

	//----------------------------------------------------------------------------------------------
	/**
	 * Get the number of elements in the list
	 *
	 * @return num elements
	 */
	@Override
	public int getCount() {
		int num = 0;

		try {
			// A null list counts as empty, not as an error.
			if(this.categoryList != null) {
				num = this.categoryList.size();
			}
		} catch (Exception e) {
			UtilityApplication.showError(context, e);
		}

		return num;
	}

    //----------------------------------------------------------------------------------------------
	@Override
	public Object getItem(int position) {
		Object item = null;

		try {
			if(this.categoryList != null) {
				// An out-of-range position throws, is caught, and returns null after showing the
				// error.
				item = this.categoryList.get(position);
			}
		} catch (Exception e) {
			UtilityApplication.showError(context, e);
		}

		return item;
	}

	//----------------------------------------------------------------------------------------------
	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable across list changes.
		return position;
	}

	//----------------------------------------------------------------------------------------------
	/**
	 * Get view
	 */
	@SuppressLint({"ViewHolder", "InflateParams"})
	@Override
	public View getView(int position, View item, ViewGroup group) {
		View view = null;

		try {
			// There is no null check, so a null list or a bad position ends in the catch and
			// returns a null view.
			Category category = this.categoryList.get(position);

			// inflate layout
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The recycled view is ignored and a new row is inflated for each position.
			item = inflater.inflate(R.layout.adapter_service, null);

			// type
			String serviceTypeDescription = "";
			// Any type other than the three below leaves the resource id at 0, so no icon, and the
			// description empty.
			int serviceTypeResourceId = 0;
			// Each case sets both the icon and the label. For example, CATEGORY_TYPE_APPOINTMENT
			// gives the appointment drawable and textTypeAppointment.
			switch(category.getType()) {
				// on site only
				case Category.CATEGORY_TYPE_ON_SITE : {
                    serviceTypeResourceId = R.drawable.service_on_site;
					serviceTypeDescription = context.getString(R.string.textTypeOnlyOnSite);
					break;
				}
				// appointment
				case Category.CATEGORY_TYPE_APPOINTMENT : {
					serviceTypeResourceId = R.drawable.service_appointment;
					serviceTypeDescription = context.getString(R.string.textTypeAppointment);
					break;
				}
				// virtual ticket
				case Category.CATEGORY_TYPE_VIRTUAL_TICKET : {
					serviceTypeResourceId = R.drawable.service_virtual_ticket;
					serviceTypeDescription = context.getString(R.string.textTypeVirtualTicket);
					break;
				}
			}

			// service type image view
			ImageView serviceTypeImageView = (ImageView)item.findViewById(R.id.serviceTypeImageView);
			serviceTypeImageView.setImageResource(serviceTypeResourceId);

			// service name text view
			TextView serviceNameTextView = (TextView)item.findViewById(R.id.serviceNameTextView);
			serviceNameTextView.setText(category.getDescription());

			// service type text view
			TextView serviceTypeTextView = (TextView)item.findViewById(R.id.serviceTypeTextView);
			serviceTypeTextView.setText(serviceTypeDescription);

			// tag view
			item.setTag(category);

			view = item;
		} catch (Exception e) {
			UtilityApplication.showError(context, e);
		}
		
		return view;
	}

}
