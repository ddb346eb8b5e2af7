/*
 * A single test method drives the app from its first screen and writes what it finds to standard
 * output, showing screens rather than asserting on them. next() follows the intent an activity
 * started by building that activity with the same intent. The two print methods then walk the view
 * tree of the screen reached. The server is stopped in finally, which also runs when a refused
 * sign-in makes the method return early.
 */
package pt.dravinex.inlinemobile.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrara.mobile.engine.utility.UtilityAndroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pt.dravinex.inlinemobile.R;
import pt.dravinex.inlinemobile.activity.SplashActivity;
import stub.gateway.GatewayServer;

/**
 * The start: runs the backend stand-in on 127.0.0.1, points the app's server address setting at
 * it, opens the launcher activity under Robolectric and prints the screen it reached. With
 * -Dstart.user and -Dstart.password it signs in on the login screen and prints the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		GatewayServer gateway = new GatewayServer(GatewayServer.DATA_FILE);
		// The port comes from the start.port system property, and is 0 when that property is
		// unset.
		gateway.start(Integer.getInteger("start.port", 0));
		try {
			// The address is saved before any activity is built.
			UtilityAndroid.setServerAddress(RuntimeEnvironment.getApplication(), gateway.getAddress());
			System.out.println("Backend stand-in at " + gateway.getAddress());
			Activity screen = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
			print(screen);
			// A missing start.password signs in with an empty password.
			String user = System.getProperty("start.user");
			if (user != null) {
				((EditText) screen.findViewById(R.id.loginUsernameEditText)).setText(user);
				((EditText) screen.findViewById(R.id.loginPasswordEditText)).setText(System.getProperty("start.password", ""));
				screen.findViewById(R.id.loginButton).performClick();
				// Polls for up to 10 seconds, running the main looper's pending tasks every 50 ms
				// so that work posted to it gets handled.
				long end = System.currentTimeMillis() + 10000;
				while (shadowOf(screen).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
					shadowOf(Looper.getMainLooper()).idle();
					Thread.sleep(50);
				}
				// If no activity has been started after the wait, the login was not accepted; the
				// method ends here, and finally still stops the server.
				if (shadowOf(screen).peekNextStartedActivity() == null) {
					System.out.println("Still on the login screen: the user or password was refused.");
					return;
				}
				screen = next(screen);
				// Twenty rounds of about 50 ms give the new screen about a second to load before
				// it is printed.
				for (int i = 0; i < 20; i++) {
					shadowOf(Looper.getMainLooper()).idle();
					Thread.sleep(50);
				}
				print(screen);
			}
		} finally {
			gateway.stop();
		}
	}

	private static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// Building with the same intent passes the next screen the extras its caller put in.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void print(Activity screen) {
		// The action bar title is added only when there is an action bar and it has a title.
		System.out.println("Screen reached: " + screen.getClass().getSimpleName()
				+ (screen.getActionBar() != null && screen.getActionBar().getTitle() != null ? " - " + screen.getActionBar().getTitle() : ""));
		print(screen.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		// A view that is not visible is skipped along with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// EditText is a TextView, so an EditText with text prints that text, and only an empty one
		// reaches the hint branch, where the hint is shown in brackets.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		} else if (view instanceof EditText) {
			System.out.println(indent + "[" + ((EditText) view).getHint() + "]");
		}
		// A ListView is walked through its adapter, building each item's view, so every item is
		// printed, not only the rows laid out. The else keeps its children from being printed a
		// second time.
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				print(list.getAdapter().getView(i, null, list), indent + "- ");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
