/*
 * Robolectric tests of the login screen, reached as the activity SplashActivity starts. Each test
 * fills the two fields and presses login, then checks one outcome: the wait dialog, the error for
 * a refused password or for an answer that is not JSON, or that an empty field starts nothing. The
 * last test checks that five taps on the footer image open a dialog that changes the server
 * address used by later requests.
 */
package pt.dravinex.inlinemobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.lanrara.mobile.engine.utility.UtilityAndroid;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import pt.dravinex.inlinemobile.activity.LoginActivity;
import pt.dravinex.inlinemobile.activity.SplashActivity;
import pt.dravinex.inlinemobile.activity.StoreActivity;
import stub.gateway.GatewayServer;

public class SignInTest extends AppTestBase {

	/**
	 * Builds the splash screen and follows the activity it starts, which must be LoginActivity.
	 */
	private Activity openLogin() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Activity login = openNext(splash);
		assertTrue(login instanceof LoginActivity);
		return login;
	}

	private static void signIn(Activity login, String user, String password) {
		((EditText) login.findViewById(R.id.loginUsernameEditText)).setText(user);
		((EditText) login.findViewById(R.id.loginPasswordEditText)).setText(password);
		login.findViewById(R.id.loginButton).performClick();
	}

	@Test
	public void knownUserOpensTheStoreScreen() {
		Activity login = openLogin();
		signIn(login, "ana", "secret1");
		// The wait dialog is already showing right after the click, with the loading message.
		ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		assertEquals(login.getString(R.string.messageLoading), shadowOf(wait).getMessage().toString());
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		// By the time the next screen is started, the wait dialog has been dismissed.
		assertFalse(wait.isShowing());
		assertEquals(StoreActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// On success the static logged flag of SplashActivity is set, and the login screen
		// finishes so that back does not return to it.
		assertTrue(SplashActivity.logged);
		assertTrue(login.isFinishing());
	}

	@Test
	public void wrongPasswordShowsTheInvalidLoginMessage() {
		Activity login = openLogin();
		signIn(login, "ana", "wrong");
		assertEquals(login.getString(R.string.errorInvalidLogin), waitForMessage());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void anAnswerThatIsNotJsonShowsTheDecodingError() throws Exception {
		// A second server answers every request with an HTML page; stop(0) in finally shuts it
		// down even when an assertion fails.
		com.sun.net.httpserver.HttpServer broken = answerEverythingWith("<html>Service Unavailable</html>");
		try {
			Activity login = openLogin();
			signIn(login, "ana", "secret1");
			assertEquals(login.getString(R.string.errorDecodingData), waitForMessage());
			assertNull(shadowOf(login).getNextStartedActivity());
		} finally {
			broken.stop(0);
		}
	}

	@Test
	public void anEmptyFieldSendsNothing() {
		Activity login = openLogin();
		signIn(login, "ana", "");
		// With the password empty, not even the wait dialog appears, and no screen is started.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void fiveFooterTapsChangeTheServerAddress() throws Exception {
		GatewayServer other = new GatewayServer(GatewayServer.DATA_FILE);
		// The second server is built from the same data file, so the sign-in at the end can
		// succeed against it.
		other.start(0);
		try {
			Activity login = openLogin();
			// Four taps are not enough: no dialog may appear until the fifth tap.
			for (int i = 0; i < 4; i++) {
				login.findViewById(R.id.footerImageView).performClick();
			}
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			login.findViewById(R.id.footerImageView).performClick();
			EditText address = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
			assertEquals(gateway.getAddress(), address.getText().toString());
			// The spaces typed around the address are dropped when it is saved, since the next
			// assert compares against the bare address.
			address.setText(" " + other.getAddress() + " ");
			pressButton(DialogInterface.BUTTON_POSITIVE);
			assertEquals(other.getAddress(), UtilityAndroid.getServerAddress(login, null));
			// A file of that name in the shared storage folder, which other apps can write, is not the setting.
			java.nio.file.Files.write(new java.io.File(UtilityAndroid.createAppFolder(), "serverUrl.dat").toPath(), "http://127.0.0.1:1/".getBytes());
			assertEquals(other.getAddress(), UtilityAndroid.getServerAddress(login, null));
			// With the first server stopped, the sign-in below can only succeed through the newly
			// saved address.
			gateway.stop();
			signIn(login, "rui", "secret2");
			waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		} finally {
			other.stop();
		}
	}
}
