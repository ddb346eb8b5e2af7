/*
 * Loads Roboto-Italic.ttf from assets once per process and returns one shared instance exposing
 * that Typeface. The class lock makes concurrent first calls load it only once.
 */
package pt.dravinex.inlinemobile.font;

import android.content.Context;
import android.graphics.Typeface;

public class FontRobotoItalic {

	private static FontRobotoItalic instance = null;

	private static Typeface typeface = null;

	public static FontRobotoItalic getInstance(Context context) {

		synchronized (FontRobotoItalic.class) {
			if (instance == null) {
				instance = new FontRobotoItalic();

				// The file is read only on this first call; later calls skip it and ignore their
				// context.
				typeface = Typeface.createFromAsset(context.getResources()
						.getAssets(), "Roboto-Italic.ttf");
			}

			return instance;
		}
	}

	public Typeface getTypeface() {
		return typeface;
	}

}
