package pt.dravinex.inlinemobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.lanrara.mobile.engine.model.Category;
import com.lanrara.mobile.engine.model.Site;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import pt.dravinex.inlinemobile.activity.AppointmentActivity;
import pt.dravinex.inlinemobile.activity.ServiceActivity;
import pt.dravinex.inlinemobile.activity.ServiceStoreActivity;
import pt.dravinex.inlinemobile.activity.StoreActivity;
import pt.dravinex.inlinemobile.activity.VirtualTicketActivity;
import pt.dravinex.inlinemobile.model.ModelLocator;

public class ServicesTest extends AppTestBase {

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
		waitFor(() -> list.getAdapter() != null);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView type = list.getAdapter().getView(i, null, list).findViewById(R.id.serviceTypeTextView);
			rows.add(((Category) list.getAdapter().getItem(i)).getDescription() + ": " + type.getText());
		}
		assertEquals(List.of("General service: " + services.getString(R.string.textTypeOnlyOnSite),
				"Technical appointment: " + services.getString(R.string.textTypeAppointment),
				"Payments: " + services.getString(R.string.textTypeVirtualTicket)), rows);
		shadowOf(services).clickMenuItem(R.id.menuMyAppointments);
		assertEquals(AppointmentActivity.class.getName(), shadowOf(services).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theStoresOfAServiceOpenItByItsType() {
		Activity services = openServices();
		clickRow(services.findViewById(R.id.listView), category -> ((Category) category).getDescription().equals("Payments"));
		Activity stores = openNext(services);
		assertTrue(stores instanceof ServiceStoreActivity);
		assertEquals("Payments", ((TextView) stores.findViewById(R.id.titleTextView)).getText().toString());
		ListView named = stores.findViewById(R.id.namedListView);
		waitFor(() -> named.getAdapter() != null);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < named.getAdapter().getCount(); i++) {
			names.add(((Site) named.getAdapter().getItem(i)).getName());
		}
		assertEquals(List.of("Coimbra", "Lisboa Baixa", "Lisboa Oriente"), names);
		GoogleMap[] map = new GoogleMap[1];
		((MapView) stores.findViewById(R.id.mapView)).getMapAsync(googleMap -> map[0] = googleMap);
		waitFor(() -> map[0] != null);
		assertEquals(3, map[0].getMarkers().size());
		clickRow(stores.findViewById(R.id.distanceListView), site -> ((Site) site).getName().equals("Lisboa Oriente"));
		Activity ticket = openNext(stores);
		assertTrue(ticket instanceof VirtualTicketActivity);
		assertEquals("Lisboa Oriente", ModelLocator.getInstance().getSelectedSite().getName());
		shadowOf(stores).clickMenuItem(R.id.menuStores);
		assertEquals(StoreActivity.class.getName(), shadowOf(stores).getNextStartedActivity().getComponent().getClassName());
	}
}
