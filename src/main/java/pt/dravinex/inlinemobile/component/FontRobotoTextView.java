/*
 * A text view that applies the shared Roboto regular typeface after each of the three standard
 * view constructors.
 */
package pt.dravinex.inlinemobile.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import pt.dravinex.inlinemobile.font.FontRoboto;

public class FontRobotoTextView extends TextView {

	public FontRobotoTextView(Context context) {
		super(context);
		// The typeface is loaded from assets only once per process, so every text view reuses the
		// same Typeface object.
		setTypeface(FontRoboto.getInstance(context).getTypeface());
	}

	public FontRobotoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(FontRoboto.getInstance(context).getTypeface());
	}

	public FontRobotoTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(FontRoboto.getInstance(context).getTypeface());
	}

}
