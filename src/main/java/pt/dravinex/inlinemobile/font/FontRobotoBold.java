/*
 * Loads Roboto-Bold.ttf from assets once per process and returns one shared instance exposing that
 * Typeface. The class lock makes concurrent first calls create it only once.
 */
package pt.dravinex.inlinemobile.font;

import android.content.Context;
import android.graphics.Typeface;

public class FontRobotoBold {

	private static FontRobotoBold instance = null;

	private static Typeface typeface = null;

	public static FontRobotoBold getInstance(Context context) {

		synchronized (FontRobotoBold.class) {
			if (instance == null) {
				instance = new FontRobotoBold();

				// Only the first call's context is used to reach the assets; later calls ignore
				// their context.
				typeface = Typeface.createFromAsset(context.getResources()
						.getAssets(), "Roboto-Bold.ttf");
			}

			return instance;
		}
	}

	public Typeface getTypeface() {
		return typeface;
	}

}
