/*
 * Robolectric tests of the store screen, StoreActivity, and of the screens it opens. They cover
 * the list ordered by distance or by name, the map with its markers and info windows, the location
 * warning, the back confirmation, the store detail and the queue figures of an on-site service.
 * Stores are compared by name, as shown in list rows or held as Site items, and the selected site
 * is read back from the ModelLocator singleton.
 */
package pt.dravinex.inlinemobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.lanrara.mobile.engine.model.Site;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import pt.dravinex.inlinemobile.activity.StoreActivity;
import pt.dravinex.inlinemobile.activity.StoreOnSiteActivity;
import pt.dravinex.inlinemobile.activity.StoreServiceActivity;
import pt.dravinex.inlinemobile.adapter.MapAdapter;
import pt.dravinex.inlinemobile.model.ModelLocator;

public class StoresTest extends AppTestBase {

	@Test
	public void withALocationTheNearestStoreComesFirst() {
		locateAt(41.15, -8.61);
		StoreActivity store = openStores();
		ListView list = store.findViewById(R.id.distanceListView);
		// From latitude 41.15, longitude -8.61, Porto Centro comes first, then Coimbra, then the
		// two Lisboa stores, with Oriente before Baixa.
		assertEquals(List.of("Porto Centro", "Coimbra", "Lisboa Oriente", "Lisboa Baixa"), rows(list, R.id.siteNameTextView));
		// The second row, Coimbra, must show a distance such as "112.3 km" or "112,3 km", with a
		// dot or a comma as the locale's decimal separator.
		String distance = rows(list, R.id.siteDistanceTextView).get(1);
		assertTrue(distance, distance.matches("1[0-9]{2}[.,][0-9] km"));
	}

	@Test
	public void withoutALocationTheDistanceListIsByName() {
		StoreActivity store = openStores();
		ListView list = store.findViewById(R.id.distanceListView);
		// Without a position, the distance list falls back to alphabetical order and leaves each
		// distance text empty.
		assertEquals(List.of("Coimbra", "Lisboa Baixa", "Lisboa Oriente", "Porto Centro"), rows(list, R.id.siteNameTextView));
		assertEquals("", rows(list, R.id.siteDistanceTextView).get(0));
		// Opening the screen asks for the coarse location permission, which is the first
		// permission of the last request.
		assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(store).getLastRequestedPermission().requestedPermissions[0]);
	}

	@Test
	public void theStoresAreListedWhenTheyComeBeforeTheLocationClientConnects() {
		// Only create() runs, so the screen never reaches onStart or onResume; the four stores
		// must still arrive in the named list.
		StoreActivity store = Robolectric.buildActivity(StoreActivity.class).create().get();
		ListView list = store.findViewById(R.id.namedListView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
	}

	@Test
	public void theNameListHasAHeaderForEachInitial() {
		StoreActivity store = openStores();
		// Switching to the named view shows its list and hides the distance list.
		store.findViewById(R.id.namedButton).performClick();
		ListView list = store.findViewById(R.id.namedListView);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, store.findViewById(R.id.distanceListView).getVisibility());
		List<String> headers = new ArrayList<String>();
		List<Boolean> separators = new ArrayList<Boolean>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView header = row.findViewById(R.id.headerTextView);
			// A hidden header is recorded as an empty string, so the list shows which rows start a
			// new initial.
			headers.add(header.getVisibility() == View.VISIBLE ? header.getText().toString() : "");
			separators.add(row.findViewById(R.id.siteNameSeparatorView).getVisibility() == View.VISIBLE);
		}
		// The rows are Coimbra, Lisboa Baixa, Lisboa Oriente and Porto Centro. Lisboa Oriente
		// repeats L, so its header is hidden, and the separator shows only on rows that start a
		// new initial after the first row, here rows 1 and 3.
		assertEquals(List.of("C", "L", "", "P"), headers);
		assertEquals(List.of(false, true, false, true), separators);
		// Opening the store screen also leaves three categories in the ModelLocator singleton.
		assertEquals(3, ModelLocator.getInstance().getCategoryList().size());
	}

	@Test
	public void theMapShowsAMarkerAStoreAndItsInfoWindowOpensTheStoreWithoutTheLocationPermission() {
		StoreActivity store = openStores();
		store.findViewById(R.id.mapButton).performClick();
		assertEquals(View.VISIBLE, store.findViewById(R.id.mapView).getVisibility());
		// A one-element array carries the map out of the getMapAsync callback, since a lambda
		// cannot assign a local variable.
		GoogleMap[] map = new GoogleMap[1];
		((MapView) store.findViewById(R.id.mapView)).getMapAsync(googleMap -> map[0] = googleMap);
		waitFor(() -> map[0] != null);
		assertEquals(4, map[0].getMarkers().size());
		assertTrue(map[0].getInfoWindowAdapter() instanceof MapAdapter);
		// The Porto Centro marker is found by its title rather than by its index.
		Marker porto = null;
		for (Marker marker : map[0].getMarkers()) {
			if (marker.getTitle().equals("Porto Centro")) {
				porto = marker;
			}
		}
		// The snippet carries the store's address, and the latitude must match to within 0.0001.
		assertEquals("Rua de Santa Catarina 5, Porto", porto.getSnippet());
		assertEquals(41.1496, porto.getPosition().latitude, 0.0001);
		// MapAdapter builds the info window, and its title view must name the store.
		View window = map[0].getInfoWindowAdapter().getInfoWindow(porto);
		assertEquals("Porto Centro", ((TextView) window.findViewById(R.id.Title)).getText().toString());
		// The click listener is called directly with no location permission granted, and it must
		// still open the store's detail.
		map[0].getOnInfoWindowClickListener().onInfoWindowClick(porto);
		Activity detail = openNext(store);
		assertTrue(detail instanceof StoreServiceActivity);
		assertEquals("Porto Centro", ModelLocator.getInstance().getSelectedSite().getName());
	}

	@Test
	public void grantedWithoutALocationWarnsOnce() {
		grantLocation();
		String warning = RuntimeEnvironment.getApplication().getString(R.string.stores_not_ordered);
		openStores();
		// After a second opening the messages still hold the warning only once, so the second
		// opening adds nothing.
		assertEquals(List.of(warning), shownMessages());
		openStores();
		assertEquals(List.of(warning), shownMessages());
	}

	@Test
	public void backAsksBeforeLeaving() {
		StoreActivity store = openStores();
		// The first back press only shows the leave question; the screen stays open.
		store.onBackPressed();
		assertEquals(List.of(store.getString(R.string.really_want_to_leave)), shownMessages());
		assertFalse(store.isFinishing());
	}

	@Test
	public void theStoreDetailShowsContactsInformationAndServices() {
		StoreActivity store = openStores();
		clickRow(store.findViewById(R.id.namedListView), site -> ((Site) site).getName().equals("Lisboa Baixa"));
		Activity detail = openNext(store);
		assertEquals("Lisboa Baixa", ((TextView) detail.findViewById(R.id.titleTextView)).getText().toString());
		assertEquals("Rua Augusta 10, Lisboa", ((TextView) detail.findViewById(R.id.addressTextView)).getText().toString());
		assertEquals("+351 210 000 001", ((TextView) detail.findViewById(R.id.phoneTextView)).getText().toString());
		assertEquals("Open on weekdays, ground floor.", ((TextView) detail.findViewById(R.id.infoDetailTextView)).getText().toString());
		// The phone and the detail text start hidden, and both appear after a tap on the info
		// image.
		assertEquals(View.GONE, detail.findViewById(R.id.phoneLayout).getVisibility());
		detail.findViewById(R.id.infoImageView).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.phoneLayout).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.infoDetailLayout).getVisibility());
		ListView services = detail.findViewById(R.id.listView);
		waitFor(() -> services.getAdapter() != null);
		// The store's services list their names and type texts in the same order the services
		// screen uses.
		assertEquals(List.of("General service", "Technical appointment", "Payments"), rows(services, R.id.serviceNameTextView));
		assertEquals(List.of(detail.getString(R.string.textTypeOnlyOnSite), detail.getString(R.string.textTypeAppointment),
				detail.getString(R.string.textTypeVirtualTicket)), rows(services, R.id.serviceTypeTextView));
		// The detail's options menu offers the services item.
		assertTrue(shadowOf(detail).getOptionsMenu().findItem(R.id.menuServices) != null);
	}

	@Test
	public void anOnSiteServiceShowsItsQueueAndReloadsIt() throws Exception {
		// General service at Lisboa Baixa must open StoreOnSiteActivity.
		Activity onSite = openService("Lisboa Baixa", "General service");
		assertTrue(onSite instanceof StoreOnSiteActivity);
		// The figures stay empty until the queue answer is shown, so the first non-empty value
		// marks its arrival.
		waitFor(() -> figure(onSite, R.id.infoPeopleWaitingLayout).length() > 0);
		// The six figures in screen order are people waiting, average waiting time, estimated
		// waiting time, last ticket called, last ticket printed and desks attending.
		assertEquals(List.of("4", "8 minutes", "6 minutes", "17", "21", "3"), List.of(figure(onSite, R.id.infoPeopleWaitingLayout),
				figure(onSite, R.id.infoAverageWaitingTimeLayout), figure(onSite, R.id.infoEstimatedWaitingTimeLayout),
				figure(onSite, R.id.infoLastTicketCalledLayout), figure(onSite, R.id.infoLastTicketprintedLayout),
				figure(onSite, R.id.infoDesksAttendingLayout)));
		// A ticket taken with another device id adds one person to the queue on the server.
		request("GET", "Ticket/another-device/1/10/2099-01-01T10:00:00");
		onSite.findViewById(R.id.reloadImageView).performClick();
		// After the reload, people waiting goes from 4 to 5 and the average waiting time from 8 to
		// 10 minutes.
		waitFor(() -> figure(onSite, R.id.infoPeopleWaitingLayout).equals("5"));
		assertEquals("10 minutes", figure(onSite, R.id.infoAverageWaitingTimeLayout));
	}
}
