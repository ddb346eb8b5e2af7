package pt.dravinex.inlinemobile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import com.lanrara.mobile.engine.model.Category;
import com.lanrara.mobile.engine.model.Site;

import com.lanrara.mobile.engine.utility.UtilityAndroid;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import pt.dravinex.inlinemobile.activity.SplashActivity;
import pt.dravinex.inlinemobile.activity.StoreActivity;
import pt.dravinex.inlinemobile.model.ModelLocator;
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
		UtilityAndroid.setServerAddress(RuntimeEnvironment.getApplication(), gateway.getAddress());
		InlineMobileApplication.resetService();
		SplashActivity.logged = false;
		ModelLocator.getInstance().setSiteList(null);
		ModelLocator.getInstance().setCategoryList(null);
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

	/** Clicks the row of the list whose item the matcher picks, as a tap on it would. */
	public static void clickRow(ListView listView, java.util.function.Predicate<Object> item) {
		waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() > 0);
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			if (item.test(listView.getAdapter().getItem(i))) {
				listView.performItemClick(listView.getAdapter().getView(i, null, listView), i, i);
				return;
			}
		}
		throw new AssertionError("no such row");
	}

	/** Signs in as the app does and returns the store screen, its stores loaded. */
	public static StoreActivity openStores() {
		SplashActivity.logged = true;
		Activity store = openNext(Robolectric.buildActivity(SplashActivity.class).setup().get());
		ListView list = store.findViewById(R.id.namedListView);
		waitFor(() -> list.getAdapter() != null && ModelLocator.getInstance().getCategoryList() != null);
		return (StoreActivity) store;
	}

	/** Opens the named store of the store screen, then the named service of that store. */
	public static Activity openService(String storeName, String serviceName) {
		StoreActivity store = openStores();
		clickRow(store.findViewById(R.id.namedListView), site -> ((Site) site).getName().equals(storeName));
		Activity detail = openNext(store);
		clickRow(detail.findViewById(R.id.listView), category -> ((Category) category).getDescription().equals(serviceName));
		return openNext(detail);
	}

	/** Sends a request to the backend stand-in as another device would, and returns the answer. */
	public String request(String method, String path) throws java.io.IOException {
		java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(gateway.getAddress() + path).openConnection();
		connection.setRequestMethod(method);
		try (java.io.InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	/** The messages of the dialogs shown so far, wait messages left out. */
	public static java.util.List<String> shownMessages() {
		java.util.List<String> messages = new java.util.ArrayList<String>();
		for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && !(dialog instanceof android.app.ProgressDialog)) {
				messages.add(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
			}
		}
		return messages;
	}

	/** A figure of a queue screen: the value of one of its info layouts. */
	public static String figure(Activity screen, int layoutId) {
		return ((android.widget.TextView) screen.findViewById(layoutId).findViewById(R.id.infoServiceValueTextView)).getText().toString();
	}

	/** The text of the given text view in each row of the list. */
	public static java.util.List<String> rows(ListView list, int textViewId) {
		java.util.List<String> rows = new java.util.ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(((android.widget.TextView) list.getAdapter().getView(i, null, list).findViewById(textViewId)).getText().toString());
		}
		return rows;
	}

	/** A row of my tickets, as the list shows it now. */
	public static android.view.View row(Activity myTickets, int position) {
		ListView list = myTickets.findViewById(R.id.listView);
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps an action of a row's panel in my tickets and says yes to its question. */
	public static void act(Activity myTickets, int position, int actionId) {
		row(myTickets, position).findViewById(actionId).findViewById(R.id.actionTextView).performClick();
		pressButton(AlertDialog.BUTTON_POSITIVE);
	}

	/** Points the app at a server on 127.0.0.1 that answers every request with the given body; the caller stops it. */
	public static com.sun.net.httpserver.HttpServer answerEverythingWith(String body) throws java.io.IOException {
		com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (java.io.OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		UtilityAndroid.setServerAddress(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		InlineMobileApplication.resetService();
		return server;
	}

	public static void grantLocation() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	/** Grants the location permission and makes the given point the device's last known location. */
	public static void locateAt(double latitude, double longitude) {
		grantLocation();
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
	}

	public static void pressButton(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
