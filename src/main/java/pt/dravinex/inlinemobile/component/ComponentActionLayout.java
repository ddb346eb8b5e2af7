/*
 * Shows an action as a tappable line of text. The constructor inflates component_action into this
 * layout, then initData sets the name, routes taps to the caller's callback and colours the
 * default action orange. Exceptions in either step go to showError instead of being thrown.
 */
package pt.dravinex.inlinemobile.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrara.mobile.engine.utility.UtilityApplication;

import pt.dravinex.inlinemobile.R;

public class ComponentActionLayout extends LinearLayout {

	public ComponentActionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		try {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with this as root makes the layout's views children of this view, which is
			// where initData looks for actionTextView.
			inflater.inflate(R.layout.component_action, this);

		} catch (Exception ex) {
			UtilityApplication.showError(context, ex);
		}
	}

	public void initData(String actionName, boolean isDefault,
			final IActionCallback actionCallback) {
		try {
			TextView actionTextView = (TextView) this
					.findViewById(R.id.actionTextView);
			actionTextView.setText(actionName);
			actionTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					actionCallback.actionSelected();
				}
			});

			// The colour is only ever set here, never reset, so a later call with isDefault false
			// keeps an earlier orange.
			if (isDefault) {
				actionTextView.setTextColor(getContext().getResources()
						.getColor(R.color.orange));
			}
		} catch (Exception ex) {
			UtilityApplication.showError(getContext(), ex);
		}
	}

	/**
	 * Implemented by callers to react when the action text is tapped.
	 */
	public interface IActionCallback {
		void actionSelected();
	}
}
