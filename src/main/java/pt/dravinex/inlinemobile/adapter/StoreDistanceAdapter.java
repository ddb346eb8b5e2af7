/*
 * Shows Site objects as rows of name and distance. The distance is the string the Site already
 * holds, so the adapter does no calculation or formatting, and rows follow list order. A null list
 * gives zero rows and a null item. Errors are shown through UtilityApplication.showError and leave
 * null results.
 */
package pt.dravinex.inlinemobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrara.mobile.engine.model.Site;
import com.lanrara.mobile.engine.utility.UtilityApplication;

import java.util.List;

import pt.dravinex.inlinemobile.R;

/**
 * Location Adapter
 */
public class StoreDistanceAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows and report errors.
	 */
	private Context context = null;
	/** List of sites */
	private List<Site> siteList = null;
	
	public StoreDistanceAdapter(Context context, List<Site> siteList) {
		this.context = context;
		this.siteList = siteList;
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
			if(this.siteList != null) {
				// A null list counts as empty.
				num = this.siteList.size();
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
			if(this.siteList != null) {
				// An out-of-range position throws, is caught, and returns null.
				item = this.siteList.get(position);
			}
		} catch (Exception e) {
			UtilityApplication.showError(context, e);
		}

		return item;
	}

	//----------------------------------------------------------------------------------------------
	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable if the list changes.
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
			// With no null check, a null list or a bad position ends in the catch and returns a
			// null view.
			Site site = this.siteList.get(position);
			
			// inflate layout
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call; the recycled view is not reused.
			item = inflater.inflate(R.layout.adapter_site_distance, null);
			
			// site name text view
			TextView siteNameTextView = (TextView)item.findViewById(R.id.siteNameTextView);
			siteNameTextView.setText(site.getName());

			// site distance text view
			TextView siteDistanceTextView = (TextView)item.findViewById(R.id.siteDistanceTextView);
			// The text is shown as the Site gives it, so any units or rounding come from Site.
			siteDistanceTextView.setText(site.getStrDistance());

			// tag view
			item.setTag(site);
			
			view = item;
		} catch (Exception e) {
			UtilityApplication.showError(context, e);
		}
		
		return view;
	}

}
