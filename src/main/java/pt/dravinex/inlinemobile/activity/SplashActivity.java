package pt.dravinex.inlinemobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanrara.mobile.engine.utility.UtilityApplication;

import pt.dravinex.inlinemobile.exception.ApplicationUncaughtExceptionHandler;

/**
 * The launcher: opens the store screen for a signed-in user and the login screen otherwise.
 */
public class SplashActivity extends Activity {

	/**
	 * Set by a successful sign-in and cleared when the user leaves the store screen.
	 */
	public static boolean logged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtExceptionHandler(this));

			Intent intent = new Intent(this, logged ? StoreActivity.class : LoginActivity.class);
			startActivity(intent);
			finish();
		}
		catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}
}
