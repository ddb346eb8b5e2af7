/*
 * Shows Site objects as rows of names, with an optional header above each row and an optional
 * separator below it. Both are driven by flags the caller sets on each Site, so any grouping is
 * already decided in the list. A null list gives zero rows and a null item. Errors are shown
 * through UtilityApplication.showError instead of being thrown.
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
public class StoreNameAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows and report errors.
	 */
	private Context context = null;
	private List<Site> siteList = null;
	
	public StoreNameAdapter(Context context, List<Site> siteList) {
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
			// A null list counts as empty.
			if(this.siteList != null) {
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
				// An out-of-range position throws, is caught, and returns null after the error is
				// shown.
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
			// With no null check, a null list or a bad position ends in the catch and returns a
			// null view.
			Site site = this.siteList.get(position);

			// inflate layout
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated for each position, so the visibility set below never carries
			// over from another site.
			item = inflater.inflate(R.layout.adapter_site_name, null);

			// header text view
			TextView headerTextView = (TextView)item.findViewById(R.id.headerTextView);
			// The header text is set only for header sites; other rows never read getHeaderText.
			if(site.isHeader()) {
				headerTextView.setText(site.getHeaderText());
				headerTextView.setVisibility(View.VISIBLE);
			} else {
				// GONE, not INVISIBLE, so rows without a header take up no space for it.
				headerTextView.setVisibility(View.GONE);
			}

			// site name text view
			TextView siteNameTextView = (TextView)item.findViewById(R.id.siteNameTextView);
			siteNameTextView.setText(site.getName());

			// separator view
			int visibility = View.VISIBLE;
			// The separator shows unless the site asks for it to be hidden.
			if(site.isHideSeparator()) {
				visibility = View.GONE;
			}
			View siteNameSeparatorView = item.findViewById(R.id.siteNameSeparatorView);
			siteNameSeparatorView.setVisibility(visibility);

			// tag view
			item.setTag(site);

			view = item;
		} catch (Exception e) {
			UtilityApplication.showError(context, e);
		}

		return view;
	}

}
