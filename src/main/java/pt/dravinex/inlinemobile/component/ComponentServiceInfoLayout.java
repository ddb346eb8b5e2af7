/*
 * Shows a service's icon, name and a value that changes over time. The constructor inflates
 * component_service_info. initData sets the icon and name, caches the value TextView and blanks
 * it. updateData then rewrites only that cached view, so initData must run first.
 */
package pt.dravinex.inlinemobile.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrara.mobile.engine.utility.UtilityApplication;

import pt.dravinex.inlinemobile.R;

public class ComponentServiceInfoLayout extends RelativeLayout {

	/**
	 * Null until initData runs; updateData writes through this reference without looking the view
	 * up again.
	 */
	private TextView infoServiceValueTextView;

	public ComponentServiceInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		try {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.component_service_info, this);

		} catch (Exception ex) {
			UtilityApplication.showError(context, ex);
		}
	}

	/**
	 * inforServiceResourceId is a drawable resource id, passed as is to setImageResource.
	 */
	public void initData(String inforServiceName, int inforServiceResourceId) {
		try {
			ImageView infoServiceImageView = (ImageView) this
					.findViewById(R.id.infoServiceImageView);
			infoServiceImageView.setImageResource(inforServiceResourceId);

			TextView infoServiceNameTextView = (TextView) this
					.findViewById(R.id.infoServiceNameTextView);
			infoServiceNameTextView.setText(inforServiceName);

			infoServiceValueTextView = (TextView) this
					.findViewById(R.id.infoServiceValueTextView);

			// Blank until the first updateData call supplies a value.
			infoServiceValueTextView.setText("");

		} catch (Exception ex) {
			UtilityApplication.showError(getContext(), ex);
		}
	}

	public void updateData(String infoServiceValue) {
		try {
			// Called before initData, this throws NullPointerException, which the catch turns into
			// a showError call instead of a crash.
			infoServiceValueTextView.setText(infoServiceValue);

		} catch (Exception ex) {
			UtilityApplication.showError(getContext(), ex);
		}
	}
}
