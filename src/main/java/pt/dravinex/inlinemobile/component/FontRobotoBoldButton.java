/*
 * A button whose label always uses the shared Roboto bold typeface and keeps its text exactly as
 * set. Each of the three standard view constructors applies the same two settings after the base
 * constructor runs.
 */
package pt.dravinex.inlinemobile.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import pt.dravinex.inlinemobile.font.FontRobotoBold;

public class FontRobotoBoldButton extends Button {

	public FontRobotoBoldButton(Context context) {
		super(context);
		setTypeface(FontRobotoBold.getInstance(context).getTypeface());
		// Clearing the transformation method stops the button from showing its label in all caps,
		// so the text appears as given.
		setTransformationMethod(null);
	}

	public FontRobotoBoldButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(FontRobotoBold.getInstance(context).getTypeface());
		setTransformationMethod(null);
	}

	public FontRobotoBoldButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(FontRobotoBold.getInstance(context).getTypeface());
		setTransformationMethod(null);
	}

}
