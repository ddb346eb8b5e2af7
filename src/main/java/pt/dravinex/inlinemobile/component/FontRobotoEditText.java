/*
 * An editable text field that applies the shared Roboto regular typeface after each of the three
 * standard view constructors.
 */
package pt.dravinex.inlinemobile.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import pt.dravinex.inlinemobile.font.FontRoboto;

public class FontRobotoEditText extends EditText {

	public FontRobotoEditText(Context context) {
		super(context);
		// FontRoboto loads the asset once per process, so every field shares one Typeface object
		// instead of reading the file again.
		setTypeface(FontRoboto.getInstance(context).getTypeface());
	}

	public FontRobotoEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(FontRoboto.getInstance(context).getTypeface());
	}

	public FontRobotoEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(FontRoboto.getInstance(context).getTypeface());
	}

}
