/*
 * A text view that applies the shared Roboto bold typeface after each of the three standard view
 * constructors.
 */
package pt.dravinex.inlinemobile.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import pt.dravinex.inlinemobile.font.FontRobotoBold;

public class FontRobotoTextViewBold extends TextView {

	public FontRobotoTextViewBold(Context context) {
		super(context);
		// FontRobotoBold reads its asset on the first call only, so every instance of this view
		// shares one Typeface object.
		setTypeface(FontRobotoBold.getInstance(context).getTypeface());
	}

	public FontRobotoTextViewBold(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(FontRobotoBold.getInstance(context).getTypeface());
	}

	public FontRobotoTextViewBold(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(FontRobotoBold.getInstance(context).getTypeface());
	}

}
