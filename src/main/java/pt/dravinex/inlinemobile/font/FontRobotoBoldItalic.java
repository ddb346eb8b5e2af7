/*
 * Loads Roboto-BoldItalic.ttf from assets once per process and returns one shared instance
 * exposing that Typeface. The class lock ensures concurrent first calls load it only once.
 */
package pt.dravinex.inlinemobile.font;

import android.content.Context;
import android.graphics.Typeface;

public class FontRobotoBoldItalic {

	private static FontRobotoBoldItalic instance = null;

	/**
	 * Static, so every instance returns the same object, and it is null before the first
	 * getInstance call.
	 */
	private static Typeface typeface = null;

	public static FontRobotoBoldItalic getInstance(Context context) {

		synchronized (FontRobotoBoldItalic.class) {
			if (instance == null) {
				instance = new FontRobotoBoldItalic();

				typeface = Typeface.createFromAsset(context.getResources()
						.getAssets(), "Roboto-BoldItalic.ttf");
			}

			return instance;
		}
	}

	public Typeface getTypeface() {
		return typeface;
	}

}
