package pt.dravinex.inlinemobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.lanrara.mobile.engine.utility.UtilityAndroid;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import pt.dravinex.inlinemobile.activity.SplashActivity;
import pt.dravinex.inlinemobile.application.InlineMobileApplication;
import stub.gateway.GatewayServer;

/**
 * Starts the backend stand-in on a free port for each test and points the app's server address
 * setting at it, as the README's start does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected GatewayServer gateway;

	@Before
	public void startGateway() throws Exception {
		gateway = new GatewayServer(GatewayServer.DATA_FILE);
		gateway.start(0);
		UtilityAndroid.setServerAddress(gateway.getAddress());
		InlineMobileApplication.resetService();
		SplashActivity.logged = false;
	}

	@After
	public void stopGateway() {
		gateway.stop();
	}

	/** Runs the main looper until the condition holds, as answers come from worker threads. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException ex) {
				throw new AssertionError(ex);
			}
		}
	}

	/** Creates, starts and resumes the activity that the given one started last. */
	public static Activity openNext(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException ex) {
			throw new AssertionError(ex);
		}
	}

	/** The message of the newest dialog once one other than the wait message shows. */
	public static String waitForMessage() {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	public static void pressButton(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
