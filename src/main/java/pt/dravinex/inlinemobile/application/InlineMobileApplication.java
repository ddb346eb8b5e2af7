/*
 * Keeps process-wide app state: one cached IService, built on demand from the server address,
 * device id and web service, and a flag in private shared preferences recording whether the user
 * was warned about missing localization services. resetService drops the cached service so the
 * next getService call builds a new one, reading the server address again at that moment.
 */
package pt.dravinex.inlinemobile.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.lanrara.mobile.engine.http.WebService;
import com.lanrara.mobile.engine.service.IService;
import com.lanrara.mobile.engine.service.Service;
import com.lanrara.mobile.engine.utility.UtilityAndroid;

public class InlineMobileApplication extends Application {

	public static final String PREFS_IS_USER_WARNED_ABOUT_NO_LOCALIZATION_SERVICES = "PrefsIsUserWarnedAboutNoLocalizationServices";

	public static final String PREFS_NAME = "MyPrefsFile";

	private static IService service = null;

	/**
	 * Not final, so a new value only affects services built after it changes, for example after a
	 * resetService call.
	 */
	public static String WSROOT = "http://203.0.113.10/InlineGateway/";

	public static IService getService(Context context) {
		// The context is used only when the service is built, on the first call or the first call
		// after resetService; otherwise the cached instance is returned whatever context is
		// passed.
		if (service == null) {
			service = new Service(context,
					UtilityAndroid.getServerAddress(context, WSROOT),
					UtilityAndroid.getDeviceId(context), WebService
							.getWebService());
		}

		return service;
	}

	public static void resetService() {
		service = null;
	}

	public static Boolean isUserWarnedAboutNoLocalizationServices(Context context) {
		// Restore preferences
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Defaults to false when the key was never saved, so a fresh install reads as not yet
		// warned.
		return settings.getBoolean(PREFS_IS_USER_WARNED_ABOUT_NO_LOCALIZATION_SERVICES, false);
	}

	public static void saveIsUserWarnedAboutNoLocalizationServices(
			Context context, Boolean isUserWarned) {
		// commit writes synchronously, so the flag is stored before this returns.
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(PREFS_IS_USER_WARNED_ABOUT_NO_LOCALIZATION_SERVICES,
				isUserWarned);

		// Commit the edits!
		editor.commit();
	}
}
