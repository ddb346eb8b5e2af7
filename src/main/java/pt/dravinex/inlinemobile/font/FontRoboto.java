/*
 * Loads Roboto-Regular.ttf from assets once per process and hands out one shared instance whose
 * getTypeface returns it. The class lock ensures concurrent first calls load the file only once.
 */
package pt.dravinex.inlinemobile.font;

import android.content.Context;
import android.graphics.Typeface;

public class FontRoboto {

	private static FontRoboto instance = null;

	/**
	 * Static, so any instance returns the same Typeface; null until getInstance first runs.
	 */
	private static Typeface typeface = null;

	public static FontRoboto getInstance(Context context) {

		synchronized (FontRoboto.class) {
			if (instance == null) {
				instance = new FontRoboto();

				typeface = Typeface.createFromAsset(context.getResources()
						.getAssets(), "Roboto-Regular.ttf");
			}

			return instance;
		}
	}

	public Typeface getTypeface() {
		return typeface;
	}

}
