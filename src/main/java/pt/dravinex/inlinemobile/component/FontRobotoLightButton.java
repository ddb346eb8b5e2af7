/*
 * A button whose label always uses the typeface provided by FontRobotoLight and keeps its text
 * exactly as set. Each of the three standard view constructors applies the same two settings after
 * the base constructor.
 */
package pt.dravinex.inlinemobile.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import pt.dravinex.inlinemobile.font.FontRobotoLight;

public class FontRobotoLightButton extends Button {

	public FontRobotoLightButton(Context context) {
		super(context);
		setTypeface(FontRobotoLight.getInstance(context).getTypeface());
		// Removing the transformation method stops the label from being shown in all caps, so the
		// text appears as given.
		setTransformationMethod(null);
	}

	public FontRobotoLightButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(FontRobotoLight.getInstance(context).getTypeface());
		setTransformationMethod(null);
	}

	public FontRobotoLightButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(FontRobotoLight.getInstance(context).getTypeface());
		setTransformationMethod(null);
	}

}
