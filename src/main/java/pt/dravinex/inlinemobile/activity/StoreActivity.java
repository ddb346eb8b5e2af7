/*
 * Shows the store list in three switchable panels (sorted by distance, sorted by name, and as map
 * markers) and opens the store screen for a tapped row or marker. onCreate wires the panels,
 * builds the location client, asks for coarse location, then requests the map and the site list.
 * The map, the sites and the location then arrive in any order, through onMapReady, the getSites
 * callback, onConnected and onRequestPermissionsResult. Null checks on map, mSiteList and
 * mLocation decide what each arrival can draw yet. After the sites load, categories are fetched
 * and stored. The chosen site is handed to the next screen through ModelLocator.
 */
package pt.dravinex.inlinemobile.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.lanrara.mobile.engine.http.WebServiceSuccessEventClass;
import com.lanrara.mobile.engine.model.Category;
import com.lanrara.mobile.engine.model.CategoryReverse;
import com.lanrara.mobile.engine.model.Site;
import com.lanrara.mobile.engine.service.IService;
import com.lanrara.mobile.engine.utility.UtilityAndroid;
import com.lanrara.mobile.engine.utility.UtilityApplication;

import java.util.ArrayList;
import java.util.List;

import pt.dravinex.inlinemobile.R;
import pt.dravinex.inlinemobile.adapter.MapAdapter;
import pt.dravinex.inlinemobile.adapter.StoreDistanceAdapter;
import pt.dravinex.inlinemobile.adapter.StoreNameAdapter;
import pt.dravinex.inlinemobile.application.InlineMobileApplication;
import pt.dravinex.inlinemobile.exception.ApplicationUncaughtExceptionHandler;
import pt.dravinex.inlinemobile.model.ModelLocator;

/**
 * The activity is its own connection and failure listener, so the client built in
 * buildGoogleApiClient reports back to onConnected, onConnectionSuspended and onConnectionFailed
 * here.
 */
public class StoreActivity extends Activity implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	// MAP
	private static final int MAP_ZOOM = 11;

	// PERMISSIONS
	private static final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 0;

	// GUI
	private Button distanceButton;
	private View separatorDistanceView;
	private Button namedButton;
	private View separatorNamedView;
	private Button mapButton;
	private View separatorMapView;

	private ListView distanceListView;
	private ListView namedListView;
	private MapView mapView;

	/**
	 * Stays null until onMapReady delivers it; setDataLocation checks for this before moving the
	 * camera.
	 */
	private GoogleMap map;

	/**
	 * Built in onCreate, connected in onStart and disconnected in onStop; the getLastLocation
	 * calls on it are wrapped so that an IllegalStateException from an unconnected client is
	 * caught.
	 */
	private GoogleApiClient mGoogleApiClient;

	// GOOGLE PLAY SERVICES
	private Location mLocation;

	// DATA
	private List<Site> mSiteList;

	/**
	 * One value per panel; doDisplayData maps each to the button, separator and view it shows.
	 */
	private enum DataType {
		dataTypeByDistance, dataTypeByName, dataTypeOnMap
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// Replaced on each creation and kept process-wide; it holds the application context only.
			Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtExceptionHandler(this));

			// Every findViewById below depends on this layout being set first.
			setContentView(R.layout.activity_store);

			UtilityAndroid.setupActionBar(this, this, false);
			getActionBar().setTitle(getString(R.string.textLanraraStore));

			// SETUP OF THE DISTANCE BUTTON
			this.distanceButton = (Button) this.findViewById(R.id.distanceButton);
			this.distanceButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StoreActivity.this.doDisplayData(DataType.dataTypeByDistance);
				}
			});
			this.separatorDistanceView = this.findViewById(R.id.separatorDistanceView);
		
			// SETUP OF THE NAMED BUTTON
			this.namedButton = (Button) this.findViewById(R.id.namedButton);
			this.namedButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StoreActivity.this.doDisplayData(DataType.dataTypeByName);
				}
			});
			this.separatorNamedView = this.findViewById(R.id.separatorNamedView);
			
			// SETUP OF THE MAP BUTTON
			this.mapButton = (Button) this.findViewById(R.id.mapButton);
			this.mapButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StoreActivity.this.doDisplayData(DataType.dataTypeOnMap);
				}
			});
			this.separatorMapView = this.findViewById(R.id.separatorMapView);
			
			// SETUP OF THE DISTANCE LIST VIEW
			this.distanceListView = (ListView) this.findViewById(R.id.distanceListView);
			this.distanceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					try {
						// Each row view must carry its Site as its tag; a row without one passes
						// null on, and a tag of another type throws ClassCastException, which is
						// shown as an error.
						doDisplaySiteSelected((Site) view.getTag());
					} catch (Exception e) {
						UtilityApplication.showError(StoreActivity.this, e);
					}
				}
			});
			
			// SETUP OF THE NAMED LIST VIEW
			this.namedListView = (ListView) this.findViewById(R.id.namedListView);
			this.namedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					try {
						doDisplaySiteSelected((Site) view.getTag());
					} catch (Exception e) {
						UtilityApplication.showError(StoreActivity.this, e);
					}
				}
			});
			
			// SETUP OF THE MAP VIEW
			this.mapView = (MapView) this.findViewById(R.id.mapView);
			// MapView needs the lifecycle forwarded by hand; this call, onResume, onPause,
			// onSaveInstanceState, onDestroy and onLowMemory below do that.
			this.mapView.onCreate(savedInstanceState);

			// DATA
			
			buildGoogleApiClient();
			// The grant result arrives later in onRequestPermissionsResult, so nothing here waits
			// for it; the map and the site request start at once either way.
			checkPermissions();
			this.getMap();
			
			// Ensures that data is displayed on start up
			this.doDisplayData(DataType.dataTypeByDistance);
			
			// Gets stores and setup list views.
			this.doGetStores();
			
		} catch (Exception e) {
			UtilityApplication.showError(this, e);
		}
	}
	
	private synchronized void getMap() {
		
		// The callback runs after onCreate has returned, so sites or a location may already be
		// waiting for it, which is why it checks both fields below.
		this.mapView.getMapAsync(new OnMapReadyCallback() {
			
			@Override
			public void onMapReady(GoogleMap gMap) {
				try {
					StoreActivity.this.map = gMap;

					StoreActivity.this.map.getUiSettings().setMyLocationButtonEnabled(Boolean.FALSE);
					
					StoreActivity.this.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

					StoreActivity.this.map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
						@Override
						public void onInfoWindowClick(Marker marker) {

						    try {
			                	// Maps the tapped marker back to its Site; a marker with no site
			                	// gives null and the tap is ignored.
			                	final Site site = Site.getSiteFromMarker(marker);
						        if (site != null) {
						        	StoreActivity.this.doDisplaySiteSelected(site);
						        }
						    } catch (Exception e) {
						        UtilityApplication.showError(StoreActivity.this, e);
						    }
						}
					});
					
					// Stores and a location that came before the map are put on it now.
					if (StoreActivity.this.mLocation != null) {
						StoreActivity.this.setDataLocation();
					}
					if (StoreActivity.this.mSiteList != null) {
						StoreActivity.this.setDataGeneral();
					}
					
					// Throws SecurityException when location permission is missing; the map type
					// and the info window listener above are set by then.
					StoreActivity.this.map.setMyLocationEnabled(true);
					
				} catch (SecurityException e) {
					// setDataLocation and setDataGeneral catch their own exceptions, so this is
					// reached by the permission check in setMyLocationEnabled.
					alertNoLocation();
				}
			}
			
			
		});
		
	}

	@Override
	protected void onResume() {
		try {
			// The map view is resumed before the activity itself, the reverse of onPause, where
			// super goes first.
			this.mapView.onResume();
			super.onResume();
		} catch (Exception e) {
			UtilityApplication.showError(this, e);
		}
	}

	@Override
	protected void onPause() 
	{
		try {
			super.onPause();
			this.mapView.onPause();
		}
		catch (Exception e) {
			UtilityApplication.showError(this, e);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		try {
			super.onSaveInstanceState(outState);
			this.mapView.onSaveInstanceState(outState);
		}
		catch (Exception e) {
			UtilityApplication.showError(this, e);
		}
	}

	@Override
	protected void onDestroy() 
	{
		try {
			super.onDestroy();
			this.mapView.onDestroy();
		}
		catch (Exception e) {
			UtilityApplication.showError(this, e);
		}
	}

	@Override
	public void onLowMemory() 
	{
		try {
			super.onLowMemory();
			this.mapView.onLowMemory();
		}
		catch (Exception e) {
			UtilityApplication.showError(this, e);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Stays false if inflating throws, and returning false keeps the menu from being shown.
		boolean  result = false;
		
		try {
			getMenuInflater().inflate(R.menu.activity_store, menu);
	
			result = super.onCreateOptionsMenu(menu);
		} 
		catch (Exception e) {
			UtilityApplication.showError(this, e);
		}
		
		return(result);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// True marks the two handled items as consumed; any other item is left to the superclass.
		boolean  result = true;
		
		switch (item.getItemId()) {
		case R.id.menuServices: this.doOpenServices(); 			break;
		case R.id.menuMyAppointments: this.doOpenAppointments();break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		
		return (result);
	}
	
	private void doOpenServices() 
	{
		try {
			final Intent intent = new Intent(this, ServiceActivity.class);

			this.startActivity(intent);
		} catch (Exception e) {
			UtilityApplication.showError(this, e);
		}
	}

	private void doOpenAppointments() 
	{
		try {
			final Intent intent = new Intent(this, AppointmentActivity.class);

			this.startActivity(intent);
		} catch (Exception e) {
			UtilityApplication.showError(this, e);
		}
	}

	private void doGetStores() 
	{
		try {
			final IService service = InlineMobileApplication.getService(this);

			// The result comes back through the callback, so this method returns before any site
			// arrives; a failure only shows the message.
			service.getSites(this, this.getString(R.string.messageLoading), new IService.IServiceGetSitesCallback() {

				@Override
				public void responseReceivedSuccess(List<Site> siteList,
						WebServiceSuccessEventClass webServiceSuccessEventClass) 
				{
					try {
						// The shared model and this activity hold the same list, which the screens
						// opened from here can read.
						ModelLocator.getInstance().setSiteList(siteList);

						StoreActivity.this.mSiteList = siteList;
						// The distance list is filled first, then the name list and the markers;
						// both steps work on copies of mSiteList.
						setDataLocation();
						setDataGeneral();
						
						// Categories are requested only after sites succeed, so a failed site
						// request leaves the category list unset.
						doGetServices();
					} catch (Exception e) {
						UtilityApplication.showError(StoreActivity.this, e);
					}
				}

				@Override
				public void responseReceivedError(String message)
				{
					try {
						UtilityApplication.showError(StoreActivity.this, message);
					} catch (Exception e) {
						UtilityApplication.showError(StoreActivity.this, e);
					}
				}
			});
		} catch (Exception e) {
			UtilityApplication.showError(this, e);
		}
	}

	private void doGetServices() 
	{
		try {
			final IService service = InlineMobileApplication.getService(this);

			service.getAllCategories(this, this.getString(R.string.messageLoading), new IService.IServiceCategoriesCallback() {
				@Override
				public void responseReceivedSuccess(List<CategoryReverse> categoriesReverse, WebServiceSuccessEventClass webServiceSuccessEventClass)
				{
					try 
					{
						List<Category> categories = null;

						// A null response becomes an empty list, so setCategoryList never gets
						// null from here. For example, three CategoryReverse entries give a
						// three-element Category list in the same order.
						if (categoriesReverse != null)
						{
							categories = new ArrayList<Category>(categoriesReverse.size());

							for (CategoryReverse categoryReverse : categoriesReverse)
							{
								categories.add(categoryReverse.getCategory());
							}
						}
						else
						{
							categories = new ArrayList<Category>(0);
						}
						
						ModelLocator.getInstance().setCategoryList(categories);
					}
					catch (Exception e) {
						UtilityApplication.showError(StoreActivity.this, e);
					}
				}

				@Override
				public void responseReceivedError(String message)
				{
				}
			});
		} catch (Exception e) {
			UtilityApplication.showError(this, e);
		}
	}

	private void setDataGeneral() 
	{
		// With no sites yet this starts a new fetch, and that fetch's success calls this method
		// again with mSiteList set.
		if (this.mSiteList == null) {
			doGetStores();
		} else {

			List<Site> nameSiteList;
			StoreNameAdapter storeNameAdapter;

			try {
				
				// Sorts by name.
				nameSiteList = new ArrayList<Site>(this.mSiteList);
				// Sorting the copy keeps mSiteList in the order it was received, which the
				// distance list then copies in turn.
				Site.sortByName(nameSiteList);
				
				Site.updateHeaderProperty(nameSiteList);
				
				storeNameAdapter = new StoreNameAdapter(this, nameSiteList);
				this.namedListView.setAdapter(storeNameAdapter);

				// Markers come from the name-sorted copy. When the sites beat onMapReady, map is
				// still null here, and onMapReady calls this method again once it has the map.
				Site.displaySiteListOnMap(map, new MapAdapter(getLayoutInflater()), null, nameSiteList);
			} catch (Exception e) {
				UtilityApplication.showError(this, e);
			}
		}
	}

	private void setDataLocation() 
	{
		List<Site> distanceSiteList;
		
		StoreDistanceAdapter storeDistanceAdapter;
		
		// Keeps a fix already obtained; getLastLocation can still return null, and a missing
		// permission or a client not connected yet is swallowed, leaving the list sorted by name.
		if (mLocation == null) {
			
			try {
				// Google Play Services
				mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
			} catch (SecurityException e) {
			} catch (IllegalStateException e) {
			}
		}
		
		// The map arrives asynchronously; if it is not ready yet the camera is not moved here, and
		// onMapReady moves it then.
		if (mLocation != null && this.map != null) {
			// Moves the map to the given location with default zoom level.
			LatLng latLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
			// The map zooms to MAP_ZOOM around the last known fix each time this runs with both a
			// fix and a map.
			this.map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, MAP_ZOOM));
		}

		if (mSiteList != null) 
		{			
			try 
			{				
				// A separate copy lets the sort chosen below differ from the name list and leaves
				// mSiteList untouched.
				distanceSiteList = new ArrayList<Site>(mSiteList);

				// Distances are computed even with no location; the list is then sorted by name,
				// so the distance panel still lists every store.
				Site.computeDistance(distanceSiteList, mLocation);
				
				// Sorts by distance when it is defined. Otherwise, sorts by name.
				if (mLocation != null)
				{
					Site.sortByDistance(distanceSiteList);
				}
				else
				{
					Site.sortByName(distanceSiteList);
				}
				
				storeDistanceAdapter = new StoreDistanceAdapter(this, distanceSiteList);
				this.distanceListView.setAdapter(storeDistanceAdapter);

			} catch (Exception e) {
				UtilityApplication.showError(this, e);
			}
		}
	}

	private void doDisplayData(DataType dataType) 
	{
		try {
			// After any call exactly one of the three views is visible. Its button turns white and
			// its separator shows, while the other two buttons take the unselectedButton colour
			// and lose their separators.
			switch (dataType) {
			case dataTypeByDistance:
				this.setSelectedButton(this.distanceButton, this.separatorDistanceView);
				this.setUnselectedButtons(this.namedButton, this.mapButton, this.separatorNamedView, this.separatorMapView);
				
				this.distanceListView.setVisibility(View.VISIBLE);
				this.namedListView.setVisibility(View.GONE);
				this.mapView.setVisibility(View.GONE);
				break;
			case dataTypeByName:
				this.setSelectedButton(this.namedButton, this.separatorNamedView);
				this.setUnselectedButtons(this.distanceButton, this.mapButton, this.separatorDistanceView, this.separatorMapView);
				
				this.distanceListView.setVisibility(View.GONE);
				this.namedListView.setVisibility(View.VISIBLE);
				this.mapView.setVisibility(View.GONE);
				break;
			case dataTypeOnMap:
				this.setSelectedButton(this.mapButton, this.separatorMapView);
				this.setUnselectedButtons(this.distanceButton, this.namedButton, this.separatorDistanceView, this.separatorNamedView);
				
				this.distanceListView.setVisibility(View.GONE);
				this.namedListView.setVisibility(View.GONE);
				this.mapView.setVisibility(View.VISIBLE);
				break;
			}
		} catch (Exception e) {
			UtilityApplication.showError(this, e);
		}
	}
	
	private void setSelectedButton(Button button, View separatorView)
	{
		button.setTextColor(this.getResources().getColor(R.color.white));
		separatorView.setVisibility(View.VISIBLE);
	}
	
	private void setUnselectedButtons(Button button1, Button button2, View separatorView1, View separatorView2)
	{
		// Both unselected buttons and their separators are reset together, so callers pass the two
		// panels that are not chosen.
		button1.setTextColor(this.getResources().getColor(R.color.unselectedButton));
		button2.setTextColor(this.getResources().getColor(R.color.unselectedButton));
		separatorView1.setVisibility(View.GONE);
		separatorView2.setVisibility(View.GONE);
	}
	
	private void doDisplaySiteSelected(Site site) 
	{
		try {
			// The Intent carries no extras; the chosen site is left in ModelLocator for
			// StoreServiceActivity to pick up.
			ModelLocator.getInstance().setSelectedSite(site);

			Intent intent = new Intent(this, StoreServiceActivity.class);

			this.startActivity(intent);
		} catch (Exception e) {
			UtilityApplication.showError(this, e);
		}
	}

	//region ---------------- GOOGLE PLAY SERVICES ----------------
	protected synchronized void buildGoogleApiClient() 
	{
		// onStart connects this client, so it must exist by then, and onCreate builds it before
		// anything else that uses it.
		this.mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API).build();
	}

	/**
	 * Connecting is asynchronous; onConnected fires later and reads the location there.
	 */
	@Override
	protected void onStart() {
		// Connect the client.
		this.mGoogleApiClient.connect();
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Disconnect the client.
		this.mGoogleApiClient.disconnect();
		super.onStop();
	}
	//endregion ---------------- GOOGLE PLAY SERVICES ----------------

	//region ---------------- PERMISSIONS ----------------
	protected synchronized void checkPermissions() 
	{
		// A request is made only when permission is missing and no rationale is due. When a
		// rationale is due, nothing is asked and the screen carries on without location.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& !ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.ACCESS_COARSE_LOCATION)) {
			// Permission is not granted and no explanation is needed: request it.
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },
					MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) 
	{
		// Only the code sent by checkPermissions is handled; any other request code is ignored.
		switch (requestCode) {
		case MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION: 
		{
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				// Permission was granted: gets the location and updates the data.
				try {
					// Google Play Services
					mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
					
					// Re-sorts the distance list and moves the map as soon as the grant gives a
					// fix; a null fix leaves the name order.
					setDataLocation();
				} catch (SecurityException e) {
					alertNoLocation();
				} catch (IllegalStateException e) {
					// The client is not connected yet; onConnected reads the location once it is.
				}

			} else {
				// Permission denied.
				alertNoLocation();
			}
			return;
		}
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) 
	{
		try {
		
			// Connected to Google Play services
			this.mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
			// No fix even though permission is granted shows the notice that stores are not
			// ordered. The saved flag limits it to once until a later fix clears the flag.
			if (mLocation == null && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) 
			{
				if (!InlineMobileApplication.isUserWarnedAboutNoLocalizationServices(this)) 
				{
					AlertDialog.Builder locationBuilder = new AlertDialog.Builder(this);
					
					locationBuilder.setTitle(R.string.app_name);
					locationBuilder.setMessage(R.string.stores_not_ordered);
					locationBuilder.setNeutralButton(R.string.buttonOk, null);
					locationBuilder.show();
					
					InlineMobileApplication.saveIsUserWarnedAboutNoLocalizationServices(this, true);
				}
			} else {
				// Reached when a fix exists or when permission is missing; clearing the flag lets
				// the notice appear again the next time a granted permission yields no fix.
				InlineMobileApplication.saveIsUserWarnedAboutNoLocalizationServices(this, false);
	
				setDataLocation();
			}
			
		} catch (SecurityException e) {
			// getLastLocation without the permission lands here; alertNoLocation then shows
			// nothing, because its own check fails.
			alertNoLocation();
		}
	}

	/**
	 * Left empty: a suspended connection keeps the current mLocation, and the lists stay as last
	 * sorted.
	 */
	@Override
	public void onConnectionSuspended(int cause) 
	{
	}

	/**
	 * Left empty as well, so without Play services the distance panel stays in name order.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) 
	{
	}
	//endregion ---------------- PERMISSIONS ----------------

	@Override
	public void onBackPressed() 
	{
		try {
			// Back asks for confirmation instead of closing this screen. OK clears
			// SplashActivity.logged and ends the whole process, while Cancel only dismisses the
			// dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setTitle(R.string.app_name);
			builder.setMessage(this.getResources().getString(R.string.really_want_to_leave));
			builder.setPositiveButton(R.string.buttonOk, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SplashActivity.logged = false;
					android.os.Process.killProcess(android.os.Process.myPid());							
				}
			});
			builder.setNegativeButton(R.string.buttonCancel, null);
			builder.show();
			
		} catch (Exception e) {
			UtilityApplication.showError(this, e);
		}
	}

	private void alertNoLocation() 
	{
		// The dialog appears only while coarse location is granted, so it reports a missing fix
		// rather than a refusal; on the denied path it shows nothing.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) 
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
			builder.setTitle(this.getResources().getString(R.string.location_title));
			builder.setMessage(this.getResources().getString(R.string.no_location));
			// The empty listener leaves the button only to close the dialog.
			builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
}
