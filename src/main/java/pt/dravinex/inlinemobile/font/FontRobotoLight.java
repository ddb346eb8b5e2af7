/*
 * Lazily creates one shared instance under a class lock and loads the Roboto-Light.ttf asset once,
 * from the first caller's context; later calls ignore their context and reuse both.
 */
package pt.dravinex.inlinemobile.font;

import android.content.Context;
import android.graphics.Typeface;

public class FontRobotoLight {

	private static FontRobotoLight instance = null;

	private static Typeface typeface = null;

	public static FontRobotoLight getInstance(Context context) {

		synchronized (FontRobotoLight.class) {
			if (instance == null) {
				instance = new FontRobotoLight();

				typeface = Typeface.createFromAsset(context.getResources()
						.getAssets(), "Roboto-Light.ttf");
			}

			return instance;
		}
	}

	public Typeface getTypeface() {
		return typeface;
	}

}
