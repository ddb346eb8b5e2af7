/*
 * Robolectric tests that call the engine's utilities with the application context and then check
 * what they leave in Android services: stored preferences, broadcast callbacks, posted
 * notifications, started activities, written files, the map camera and parcels. Each test sets up
 * its own device state through shadows, such as network info, permissions or a last known
 * location, and idles the main looper where work is posted to it. The crash handler test swaps the
 * process default handler and restores it afterwards.
 */
package com.lanrara.mobile.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.lanrara.mobile.engine.model.Category;
import com.lanrara.mobile.engine.model.Reservation;
import com.lanrara.mobile.engine.model.Schedule;
import com.lanrara.mobile.engine.monitor.NetworkChangeMonitor;
import com.lanrara.mobile.engine.utility.UtilityAndroid;
import com.lanrara.mobile.engine.utility.UtilityDateTime;
import com.lanrara.mobile.engine.utility.UtilityFile;
import com.lanrara.mobile.engine.utility.UtilityMap;
import com.lanrara.mobile.engine.utility.UtilityNotification;
import com.lanrara.mobile.engine.utility.UtilitySettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pt.dravinex.inlinemobile.R;
import pt.dravinex.inlinemobile.activity.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

	private final Application context = RuntimeEnvironment.getApplication();

	@Test
	public void settingsAreKeptInThePreferences() {
		UtilitySettings.setDeviceId(context, "device-1");
		UtilitySettings.setCounter(context, 7);
		UtilitySettings.setIdGenerated(context, true);
		// The test reads this file and these keys directly, so the names "settings.dat",
		// "keyDeviceId", "keyCounter" and "keyIdGenerated" are fixed by it.
		SharedPreferences preferences = context.getSharedPreferences("settings.dat", Context.MODE_PRIVATE);
		assertEquals("device-1", preferences.getString("keyDeviceId", null));
		assertEquals(7, preferences.getInt("keyCounter", 0));
		// Values changed outside the utility must show in its getters; a getter that kept its own
		// copy would still give 7 and true here.
		preferences.edit().putInt("keyCounter", 9).putBoolean("keyIdGenerated", false).commit();
		assertEquals(9, UtilitySettings.getCounter(context));
		assertFalse(UtilitySettings.isIdGenerated(context));
		assertEquals("device-1", UtilitySettings.getDeviceId(context));
		// Stored by another process: a setter keeps what it did not change.
		preferences.edit().putString("keyDeviceId", "device-2").putBoolean("keyIdGenerated", true).commit();
		// Setting only the counter must leave "device-2" and true as written above; a setter that
		// rewrote every key from remembered values would put back "device-1" and false.
		UtilitySettings.setCounter(context, 78);
		assertEquals("device-2", preferences.getString("keyDeviceId", null));
		assertTrue(preferences.getBoolean("keyIdGenerated", false));
	}

	@Test
	public void registeredCallbacksAreToldOfConnectivity() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile data is possible here, but no network is connected.
		shadowOf(connectivityManager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		// Wi-Fi is unavailable and disconnected too, so the first broadcast finds no connection of
		// either kind.
		shadowOf(connectivityManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		List<Boolean> told = new ArrayList<Boolean>();
		List<Boolean> notTold = new ArrayList<Boolean>();
		NetworkChangeMonitor monitor = NetworkChangeMonitor.getNetworkChangeMonitor(context);
		// The same instance is registered and then unregistered; writing notTold::add a second
		// time might give a new object that does not match the registered one.
		NetworkChangeMonitor.INetworkChangeMonitorCallback unregistered = notTold::add;
		monitor.registerCallback(told::add);
		monitor.registerCallback(unregistered);
		monitor.unregisterCallback(unregistered);
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(connectivityManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// One value per broadcast, in order: false while nothing was connected, true once Wi-Fi
		// connected, and nothing for the callback removed before either broadcast.
		assertEquals(List.of(false, true), told);
		assertEquals(List.of(), notTold);
	}

	@Test
	public void aNotificationOpensTheGivenActivityAndVibratesWhenAsked() {
		// Ids 5 and 6 differ, so both notifications are kept and fetched apart below; only this
		// second call passes true for vibration.
		UtilityNotification.notify(context, R.drawable.ticket_ticket, "Ticket", "Your turn is near", 0, false, 5, LoginActivity.class);
		UtilityNotification.notify(context, R.drawable.ticket_ticket, "Ticket", "It is your turn", 0, true, 6, LoginActivity.class);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notificationManager).getNotification(5);
		assertEquals("Your turn is near", shadowOf(notification).getContentText().toString());
		Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
		// Masking with DEFAULT_VIBRATE isolates that flag: 0 for the call given false, the flag
		// itself for the call given true.
		assertEquals(0, notification.defaults & Notification.DEFAULT_VIBRATE);
		assertEquals(Notification.DEFAULT_VIBRATE, shadowOf(notificationManager).getNotification(6).defaults & Notification.DEFAULT_VIBRATE);
	}

	@Test
	public void theCameraFitsTheDeviceAndThePoint() {
		shadowOf(context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(41.0);
		here.setLongitude(-8.0);
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		GoogleMap[] map = new GoogleMap[1];
		// The map arrives through a callback posted to the main looper; the idle below runs it so
		// map[0] is set before use.
		new MapView(activity, null).getMapAsync(googleMap -> map[0] = googleMap);
		shadowOf(Looper.getMainLooper()).idle();
		// The point (38.7, -9.1) lies south and west of the device at (41.0, -8.0), so it becomes
		// the southwest corner of the bounds and the device the northeast one; the float arguments
		// differ slightly from these doubles, hence the 0.001 tolerance.
		UtilityMap.moveCameraToLocation(activity, activity, map[0], 38.7f, -9.1f, 10);
		CameraUpdate camera = map[0].getCamera();
		assertEquals(38.7, camera.bounds.southwest.latitude, 0.001);
		assertEquals(-9.1, camera.bounds.southwest.longitude, 0.001);
		assertEquals(41.0, camera.bounds.northeast.latitude, 0.001);
		assertEquals(-8.0, camera.bounds.northeast.longitude, 0.001);
	}

	@Test
	public void bothCrashHandlersWriteAndEmailTheStackTraceThenPassItOn() throws Exception {
		// Restored in the finally block, so later tests run with the original default handler.
		Thread.UncaughtExceptionHandler system = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> passedOn = new ArrayList<Throwable>();
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> passedOn.add(ex));
		try {
			Thread.UncaughtExceptionHandler[] handlers = {new pt.dravinex.inlinemobile.exception.ApplicationUncaughtExceptionHandler(context),
					new com.lanrara.mobile.engine.exception.ApplicationUncaughtExceptionHandler(context)};
			// The next screen installs its own handler over the first one's.
			Thread.setDefaultUncaughtExceptionHandler(handlers[0]);
			// Built while the first handler is the default; the single email and the count of two
			// below require that this stacking does not report or pass on one crash twice.
			handlers[0] = new pt.dravinex.inlinemobile.exception.ApplicationUncaughtExceptionHandler(context);
			for (Thread.UncaughtExceptionHandler handler : handlers) {
				// The message is the handler's class name, so the expected trace differs per
				// handler and a log left by the other handler cannot satisfy the check.
				String trace = "java.lang.IllegalStateException: " + handler.getClass().getName();
				handler.uncaughtException(Thread.currentThread(), new IllegalStateException(handler.getClass().getName()));
				Intent email = shadowOf(context).getNextStartedActivity();
				assertEquals(Intent.ACTION_SEND, email.getAction());
				assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains(trace));
				// A second email for the same crash would show up here.
				assertNull(shadowOf(context).getNextStartedActivity());
				StringBuilder logs = new StringBuilder();
				for (File file : UtilityAndroid.getExceptionFolder().listFiles()) {
					logs.append(new String(Files.readAllBytes(file.toPath())));
				}
				assertTrue(logs.toString(), logs.toString().contains(trace));
			}
			assertEquals(2, passedOn.size());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(system);
		}
	}

	@Test
	public void protocolDateTimesKeepTheirTime() {
		// The hour must come out as written, 10:30, in both displays, and a round trip through the
		// backend conversions keeps "10:30:00".
		assertEquals("18/12/2026 10:30", UtilityDateTime.protocolDateTimeToDateTime(context, "2026-12-18T10:30:00"));
		assertEquals("10:30", UtilityDateTime.protocolDateTimeToTime(context, "2026-12-18T10:30:00"));
		assertEquals("10:30:00", UtilityDateTime.convertToBackendTime(UtilityDateTime.convertFromBackendDateTime("2026-12-18T10:30:00")));
	}

	@Test(expected = RuntimeException.class)
	public void aFileThatTheFullStorageCannotTakeIsAnError() {
		// Writing to /dev/full fails for lack of space; the test requires that failure to reach
		// the caller as a RuntimeException.
		UtilityFile.writeTextFile(new File("/dev/full"), "device-1");
	}

	/**
	 * Rewinding to position 0 is needed, or the creator would start reading at the end of what was
	 * written.
	 */
	private static <T> T throughParcel(android.os.Parcelable parcelable, android.os.Parcelable.Creator<T> creator) {
		Parcel parcel = Parcel.obtain();
		parcelable.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		return creator.createFromParcel(parcel);
	}

	@Test
	public void categoriesAndReservationsComeBackWholeFromAParcel() {
		List<Schedule> schedules = new ArrayList<Schedule>();
		// Schedule days run Monday 1 to Sunday 7, while getSchedule takes Calendar constants:
		// Calendar.MONDAY (2) finds the day 1 entry with 09:00 and Calendar.SUNDAY (1) the day 7
		// entry with 10:00.
		schedules.add(new Schedule(1, "09:00", "17:00"));
		schedules.add(new Schedule(7, "10:00", "13:00"));
		schedules.add(new Schedule(UtilityDateTime.getCurrentDayOfTheWeek(), "08:00", "20:00"));
		// Compared by toString, so every field that toString prints has to survive the parcel.
		Category category = throughParcel(new Category(30, "VIR", "Payments", 2, 5, "40", 2, 5, "42", 2, 1, schedules), Category.CREATOR);
		assertEquals(category.toString(), new Category(30, "VIR", "Payments", 2, 5, "40", 2, 5, "42", 2, 1, schedules).toString());
		assertTrue(category.getSchedule(Calendar.MONDAY).toString().contains("startTime=09:00"));
		assertTrue(category.getSchedule(Calendar.SUNDAY).toString().contains("startTime=10:00"));
		// A weekday with no entry gives null; Wednesday is used unless today is Wednesday, whose
		// entry the third schedule adds, and then Thursday.
		assertNull(category.getSchedule(Calendar.WEDNESDAY == Calendar.getInstance().get(Calendar.DAY_OF_WEEK) ? Calendar.THURSDAY : Calendar.WEDNESDAY));
		assertEquals(UtilityDateTime.getCurrentDayOfTheWeek(), category.getTodaySchedule().getDayOfWeek());

		Reservation reservation = throughParcel(new Reservation(1, 30, "R1", "001030R1", new Date(1000), 15), Reservation.CREATOR);
		assertEquals(new Reservation(1, 30, "R1", "001030R1", new Date(1000), 15).toString(), reservation.toString());
	}
}
