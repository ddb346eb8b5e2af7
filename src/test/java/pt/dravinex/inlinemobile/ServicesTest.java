/*
 * Robolectric tests of the services screen and of one service's store list, each reached from the
 * store screen's menu and then a tapped row. They check the rows that ServiceAdapter builds, the
 * screen each service type opens from the map and from the distance list, and the selected site
 * kept in the ModelLocator singleton. They also check the order by distance and that nothing
 * throws when the screen is restarted with no selected service. Shared steps, such as following
 * the next started activity or waiting on a condition, come from AppTestBase.
 */
package pt.dravinex.inlinemobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.lanrara.mobile.engine.model.Category;
import com.lanrara.mobile.engine.model.Site;
import com.lanrara.mobile.engine.utility.UtilityAndroid;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import pt.dravinex.inlinemobile.activity.AppointmentActivity;
import pt.dravinex.inlinemobile.activity.ServiceActivity;
import pt.dravinex.inlinemobile.activity.ServiceStoreActivity;
import pt.dravinex.inlinemobile.activity.StoreActivity;
import pt.dravinex.inlinemobile.activity.VirtualTicketActivity;
import pt.dravinex.inlinemobile.adapter.ServiceAdapter;
import pt.dravinex.inlinemobile.model.ModelLocator;

public class ServicesTest extends AppTestBase {

	/**
	 * Opens the store screen, presses its services menu item and follows the started activity. It
	 * fails early if that activity is not ServiceActivity, so later finds never run on the wrong
	 * layout.
	 */
	private static Activity openServices() {
		StoreActivity store = openStores();
		shadowOf(store).clickMenuItem(R.id.menuServices);
		Activity services = openNext(store);
		assertTrue(services instanceof ServiceActivity);
		return services;
	}

	@Test
	public void theServicesListEveryCategoryWithItsType() {
		Activity services = openServices();
		ListView list = services.findViewById(R.id.listView);
		// The adapter is awaited before any row is read; until it is set, getAdapter() gives null
		// and the loop below would throw.
		waitFor(() -> list.getAdapter() != null);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView type = list.getAdapter().getView(i, null, list).findViewById(R.id.serviceTypeTextView);
			// Each row becomes "description: type", so one list checks both columns and their
			// order; the Payments row, for example, reads "Payments: " followed by the
			// virtual-ticket type text.
			rows.add(((Category) list.getAdapter().getItem(i)).getDescription() + ": " + type.getText());
		}
		assertEquals(List.of("General service: " + services.getString(R.string.textTypeOnlyOnSite),
				"Technical appointment: " + services.getString(R.string.textTypeAppointment),
				"Payments: " + services.getString(R.string.textTypeVirtualTicket)), rows);
		// A type that the app does not know still gives a row, with no type shown.
		Category newType = new Category(99, "NEW", "New service", 0, 0, "", 0, 0, "", 3, 1, null);
		// A new adapter over just this category is used instead of the screen's adapter, so the
		// unknown type is checked apart from the loaded categories.
		View row = new ServiceAdapter(services, List.of(newType)).getView(0, null, list);
		assertEquals("", ((TextView) row.findViewById(R.id.serviceTypeTextView)).getText().toString());
		shadowOf(services).clickMenuItem(R.id.menuMyAppointments);
		// The menu item only starts the activity, so its class name is read from the recorded
		// intent rather than by building the screen.
		assertEquals(AppointmentActivity.class.getName(), shadowOf(services).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theStoresOfAServiceOpenItByItsType() {
		// Payments is the service whose type must lead to VirtualTicketActivity below, both from
		// the map and from the distance list.
		Activity stores = openStoresOf("Payments");
		assertTrue(stores instanceof ServiceStoreActivity);
		assertEquals("Payments", ((TextView) stores.findViewById(R.id.titleTextView)).getText().toString());
		ListView named = stores.findViewById(R.id.namedListView);
		waitFor(() -> named.getAdapter() != null);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < named.getAdapter().getCount(); i++) {
			names.add(((Site) named.getAdapter().getItem(i)).getName());
		}
		assertEquals(List.of("Coimbra", "Lisboa Baixa", "Lisboa Oriente"), names);
		// A one-element array lets the map callback hand the map out, since a lambda cannot assign
		// a local variable.
		GoogleMap[] map = new GoogleMap[1];
		((MapView) stores.findViewById(R.id.mapView)).getMapAsync(googleMap -> map[0] = googleMap);
		waitFor(() -> map[0] != null);
		// There is one marker per store of this service, matching the three names checked above.
		assertEquals(3, map[0].getMarkers().size());
		map[0].getOnInfoWindowClickListener().onInfoWindowClick(map[0].getMarkers().get(0));
		// The first marker's info window click must open the virtual ticket screen, just as the
		// distance row click below does.
		assertTrue(openNext(stores) instanceof VirtualTicketActivity);
		clickRow(stores.findViewById(R.id.distanceListView), site -> ((Site) site).getName().equals("Lisboa Oriente"));
		Activity ticket = openNext(stores);
		assertTrue(ticket instanceof VirtualTicketActivity);
		// The tapped distance row's site becomes the selected site in the ModelLocator singleton.
		assertEquals("Lisboa Oriente", ModelLocator.getInstance().getSelectedSite().getName());
		shadowOf(stores).clickMenuItem(R.id.menuStores);
		assertEquals(StoreActivity.class.getName(), shadowOf(stores).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Opens the services screen, taps the row whose category description equals serviceName, and
	 * returns the activity that tap started.
	 */
	private static Activity openStoresOf(String serviceName) {
		Activity services = openServices();
		clickRow(services.findViewById(R.id.listView), category -> ((Category) category).getDescription().equals(serviceName));
		return openNext(services);
	}

	@Test
	public void theStoresOfAServiceOutliveAMissingServiceAndAGrantBeforeTheClientConnects() {
		// Restarted on this screen after the process ended, no service is selected.
		ModelLocator.getInstance().setSelectedCategory(null);
		// setup() takes the activity through its whole start with no selected category; the test
		// has no assertion, so it passes only if none of these steps throws.
		Robolectric.buildActivity(ServiceStoreActivity.class).setup();
		openStoresOf("Payments");
		// create() alone leaves the activity just past onCreate, so the grant below reaches it
		// before it has been started.
		ServiceStoreActivity stores = Robolectric.buildActivity(ServiceStoreActivity.class).create().get();
		grantLocation();
		// Only the coarse location permission is reported, and it is reported as granted.
		stores.onRequestPermissionsResult(0, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED});
	}

	@Test
	public void withALocationTheStoresOfAServiceComeByDistance() {
		locateAt(41.15, -8.61);
		ListView distance = openStoresOf("Payments").findViewById(R.id.distanceListView);
		// The wait is for all three rows, not just an adapter, so the order is read only once the
		// list is complete.
		waitFor(() -> distance.getAdapter() != null && distance.getAdapter().getCount() == 3);
		// The distance order differs from the named list's order checked in the test above
		// (Coimbra, Lisboa Baixa, Lisboa Oriente).
		assertEquals(List.of("Coimbra", "Lisboa Oriente", "Lisboa Baixa"), rows(distance, R.id.siteNameTextView));
		String kilometres = rows(distance, R.id.siteDistanceTextView).get(0);
		// The first distance must read like "112.3 km" or "112,3 km": three digits beginning with
		// 1, then one decimal after a dot or a comma, whichever the locale uses.
		assertTrue(kilometres, kilometres.matches("1[0-9]{2}[.,][0-9] km"));
	}

	@Test
	public void myTicketsKnowEveryStoreAfterTheStoresOfAService() throws Exception {
		// A ticket for this device's id is created with a GET request before any screen opens.
		request("GET", "Ticket/" + UtilityAndroid.getDeviceId(RuntimeEnvironment.getApplication()) + "/4/30/2099-01-01T10:00:00");
		Activity stores = openStoresOf("Technical appointment");
		// Waiting for the service's store list means my tickets opens only after that list has
		// been shown.
		waitFor(() -> ((ListView) stores.findViewById(R.id.namedListView)).getAdapter() != null);
		shadowOf(stores).clickMenuItem(R.id.menuMyAppointments);
		Activity myTickets = openNext(stores);
		ListView list = myTickets.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// The only row must still name its store, even though the last store list shown held one
		// service's stores.
		assertEquals("Coimbra", ((TextView) row(myTickets, 0).findViewById(R.id.storeNameTextView)).getText().toString());
	}
}
