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
import android.widget.TextView;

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
import com.lanrara.mobile.engine.model.SiteReverse;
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
 * Store selection activity
 */
public class ServiceStoreActivity extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

    /* *************** */
    /* *** consts *** */
    /* *************** */

    // Map controls
    private static final int MAP_ZOOM = 11;

    /**
     * This request code is matched in onRequestPermissionsResult; results with any other code are
     * ignored there.
     */
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 0;

    /* ************************ */
    /* *** Private Members **** */
    /* ************************ */

    // Lists which contain the stores
    private ListView distanceListView;
    private ListView namedListView;

    // Buttons which define the form
    private Button distanceButton;
    private Button namedButton;
    private Button mapButton;

    // Separators
    private View separatorDistanceView;
    private View separatorNamedView;
    private View separatorMapView;

    // Map
    private MapView mapView;
    private GoogleMap map;

    // User location
    private GoogleApiClient mGoogleApiClient;
    private Location mLocation;

    // Site list
    private final List<Site> mSiteList = new ArrayList<Site>();

    /* **************** */
    /* *** Activity *** */
    /* **************** */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Log the uncaught exceptions
            Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtExceptionHandler(this));

            setContentView(R.layout.activity_service_store);

            // Setup UP action bar
            UtilityAndroid.setupActionBar(this, this, true);

            // This is set by the list selection in ServiceActivity. If it is null, getDescription
            // throws and the catch below skips the remaining setup.
            Category selectedCategory = ModelLocator.getInstance().getSelectedCategory();

            TextView textView = (TextView) findViewById(R.id.titleTextView);
            textView.setText(selectedCategory.getDescription());

            getActionBar().setTitle(selectedCategory.getDescription());

            distanceButton = (Button) findViewById(R.id.distanceButton);
            distanceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Display stores by distance
                    doDisplayData(DataType.dataTypeByDistance);
                }
            });
            separatorDistanceView = findViewById(R.id.separatorDistanceView);

            namedButton = (Button) findViewById(R.id.namedButton);
            namedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Display stores by name
                    doDisplayData(DataType.dataTypeByName);
                }
            });
            separatorNamedView = findViewById(R.id.separatorNamedView);

            mapButton = (Button) findViewById(R.id.mapButton);
            mapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Display stores on map
                    doDisplayData(DataType.dataTypeOnMap);
                }
            });
            separatorMapView = findViewById(R.id.separatorMapView);

            distanceListView = (ListView) findViewById(R.id.distanceListView);
            distanceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    try {
                        // Site selected
                        Site site = (Site)view.getTag();
                        doDisplaySiteSelected(site);

                    } catch (Exception e){
                        // Caught Exception
                        UtilityApplication.showError(ServiceStoreActivity.this, e);
                    }
                }
            });
            namedListView = (ListView) findViewById(R.id.namedListView);
            namedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    try {
                        // Site selected
                        Site site = (Site)view.getTag();
                        doDisplaySiteSelected(site);

                    } catch (Exception e){
                        // Caught Exception
                        UtilityApplication.showError(ServiceStoreActivity.this, e);
                    }
                }
            });

            // Build google api
            buildGoogleApiClient();

            // Check permissions
            checkPermissions();

            mapView = (MapView)findViewById(R.id.mapView);
            // MapView needs its lifecycle forwarded, and onCreate must receive the saved state
            // bundle before getMapAsync is called.
            mapView.onCreate(savedInstanceState);

            // The map arrives asynchronously, so map is null until onMapReady runs, which then
            // puts on it the location and the stores that came before it.
            getMap();

            // The distance tab is shown first; its list stays empty until sites load.
            doDisplayData(DataType.dataTypeByDistance);

            // Sites load asynchronously, and both lists are filled in the response callback.
            doGetStores();


        } catch (Exception e){
            // Caught Exception
            UtilityApplication.showError(this, e);
        }

    }

    /**
     * Get map
     */
    private synchronized void getMap() {
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Save map
                map = googleMap;

                try {
                    // The built-in my-location button is hidden while the location layer stays
                    // enabled.
                    map.getUiSettings().setMyLocationButtonEnabled(false);
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick(Marker marker) {
                            try {
                                // Get selected site
                                Site site = Site.getSiteFromMarker(marker);
                                if (site != null) {
                                    // Display site selected
                                    doDisplaySiteSelected(site);
                                }
                            } catch (Exception e) {
                                // Caught Exception
                                UtilityApplication.showError(ServiceStoreActivity.this,e);
                            }
                        }
                    });
                    // Stores and a location that came before the map are put on it now.
                    if (mLocation != null) {
                        setDataLocation();
                    }
                    if (!mSiteList.isEmpty()) {
                        setDataGeneral();
                    }
                    // This throws SecurityException when location permission is missing; the map
                    // type and the info window listener above are set by then.
                    // alertNoLocation only shows its dialog when permission is granted, so a
                    // missing permission shows nothing here.
                    map.setMyLocationEnabled(true);
                } catch (SecurityException ex) {
                    // Caught exception
                    alertNoLocation();
                }

            }
        });
    }

    @Override
    protected void onStart() {
        // The client is built in onCreate, unless its setup failed first. Connecting here and
        // disconnecting in onStop limits the client to the visible period, and onConnected fires
        // after each connect.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    protected void onResume(){
        try {
            // MapView requires the hosting activity to forward its lifecycle calls; onPause,
            // onSaveInstanceState, onDestroy and onLowMemory below do the same.
            super.onResume();
            mapView.onResume();

        } catch (Exception e){
            // Caught Exception
            UtilityApplication.showError(this, e);
        }
    }

    @Override
    protected void onPause(){
        try {
            super.onPause();
            mapView.onPause();

        } catch (Exception e){
            // Caught Exception
            UtilityApplication.showError(this, e);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        try {
            super.onSaveInstanceState(outState);
            mapView.onSaveInstanceState(outState);

        } catch (Exception e){
            // Caught Exception
            UtilityApplication.showError(this, e);
        }
    }

    @Override
    protected void onDestroy(){
        try {
            super.onDestroy();
            mapView.onDestroy();

        } catch (Exception e){
            // Caught Exception
            UtilityApplication.showError(this, e);
        }
    }

    @Override
    public void onLowMemory(){
        try {
            super.onLowMemory();
            mapView.onLowMemory();

        } catch (Exception e){
            // Caught Exception
            UtilityApplication.showError(this, e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean handled = false;

        try {
            // Inflate the menu. This adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.activity_service, menu);

            handled = super.onCreateOptionsMenu(menu);
        } catch (Exception e){
            // Caught exception
            UtilityApplication.showError(this, e);
        }

        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menuStores:
                doOpenStores();
                break;
            case R.id.menuMyAppointments:
                doOpenAppointments();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    /* ********************* */
    /* *** Menu Actions **** */
    /* ********************* */

    /**
     * Open the store activity
     */
    private void doOpenStores() {
        try {
            // Perform action on click
            Intent intent = new Intent(this, StoreActivity.class);
            // CLEAR_TOP removes any activities above an existing StoreActivity, and finish() below
            // also drops this one, so Back does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            // Destroy the activity
            finish();

        } catch (Exception e){
            // Caught Exception
            UtilityApplication.showError(this, e);
        }
    }

    /**
     * Open the appointments activity
     */
    private void doOpenAppointments() {
        try {
            // Perform action on click
            Intent intent = new Intent(this, AppointmentActivity.class);
            startActivity(intent);

        } catch (Exception e){
            // Caught Exception
            UtilityApplication.showError(this, e);
        }
    }

    /**
     * Get the available stores
     */
    private void doGetStores() {
        try {
            // Get the selected category
            Category selectedCategory = ModelLocator.getInstance().getSelectedCategory();

            // Get sites of selected category
            InlineMobileApplication.getService(this).getSitesOfCategory(ServiceStoreActivity.this, getString(R.string.messageLoading), selectedCategory.getId(), new IService.IServiceCategoriesCallback() {
                @Override
                public void responseReceivedSuccess(List<CategoryReverse> categoryReverseList, WebServiceSuccessEventClass eventClass) {
                    try {
                        // A null or empty response returns early and leaves both lists as they
                        // were, with no message shown.
                        if (categoryReverseList == null || categoryReverseList.size() == 0) {
                            // No results received
                            return;
                        }

                        // Only the first category entry is read; any further entries are ignored.
                        CategoryReverse categoryReverse = categoryReverseList.get(0);
                        if (categoryReverse.getSiteReverseList() == null || categoryReverse.getSiteReverseList().size() == 0){
                            // No results received
                            return;
                        }

                        // Fill with new data
                        for (SiteReverse siteReverse : categoryReverse.getSiteReverseList()) {
                            mSiteList.add(siteReverse.getSite());
                        }

                        // Order stores by distance
                        setDataLocation();

                        // Order stores by name
                        setDataGeneral();

                    } catch (Exception e) {
                        // Caught Exception
                        UtilityApplication.showError(ServiceStoreActivity.this, e);
                    }
                }

                @Override
                public void responseReceivedError(String error) {
                    try {
                        // Display the error received
                        UtilityApplication.showError(ServiceStoreActivity.this, error);
                    } catch (Exception e){
                        // Caught exception
                        UtilityApplication.showError(ServiceStoreActivity.this, e);
                    }
                }
            });
        } catch (Exception e) {
            // Caught Exception
            UtilityApplication.showError(this, e);
        }
    }

    /**
     * Fill the list ordered by location
     */
    private void setDataLocation() {
        // Set map location
        if (mLocation != null && map != null) {
            // The camera centres on the last known user location; without one, or before the map
            // is ready, it is left where it is.
            LatLng latLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());

            // MAP_ZOOM is the zoom level used for this camera move.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, MAP_ZOOM));
        }

        if (mSiteList != null){
            try {
                // Sorting a copy leaves mSiteList in load order for the other list.
                List<Site> siteList = new ArrayList<Site>(mSiteList);

                // Compute distance to site
                Site.computeDistance(siteList, mLocation);

                // Without a location, the distance list falls back to name order, so this tab is
                // never left unordered. computeDistance above is called even when mLocation is
                // null.
                if (mLocation != null){
                    Site.sortByDistance(siteList);
                } else {
                    Site.sortByName(siteList);
                }

                // The adapter is replaced on every call, so a location that arrives later re-sorts
                // this list.
                StoreDistanceAdapter adapter = new StoreDistanceAdapter(this, siteList);
                distanceListView.setAdapter(adapter);

            } catch (Exception e) {
                // Caught Exception
                UtilityApplication.showError(this, e);
            }
        }
    }

    /**
     * Fill the list ordered by name
     */
    private void setDataGeneral() {
        if (mSiteList == null){
            // No site list defined
            doGetStores();
        } else {
            try {
                // The copy is sorted by name first, and updateHeaderProperty is called after
                // sorting, on the sorted copy.
                List<Site> siteList = new ArrayList<Site>(mSiteList);

                // Sort by name
                Site.sortByName(siteList);

                // Update header properties
                Site.updateHeaderProperty(siteList);

                StoreNameAdapter adapter = new StoreNameAdapter(this, siteList);
                namedListView.setAdapter(adapter);

                // Markers are drawn here, once the sites and the map are both there, and are not
                // redrawn when a location arrives.
                Site.displaySiteListOnMap(map, new MapAdapter(getLayoutInflater()), null, siteList);

            } catch (Exception e) {
                // Caught Exception
                UtilityApplication.showError(this, e);
            }

        }
    }

    /**
     * Data display type
     */
    private enum DataType {
        /**
         * Each value selects one of the three views shown by doDisplayData.
         */
        dataTypeByDistance,
        dataTypeByName,
        dataTypeOnMap
    }

    /**
     * Display the data by type
     * @param dataType data type
     */
    private void doDisplayData(DataType dataType) {
        try {
            // Each case shows one view and hides the other two, highlights one button and
            // separator pair, and dims the other two.
            switch (dataType){
                case dataTypeByDistance:
                    setSelectedButton(distanceButton, separatorDistanceView);
                    setUnselectedButtons(namedButton, mapButton, separatorNamedView, separatorMapView);

                    distanceListView.setVisibility(View.VISIBLE);
                    namedListView.setVisibility(View.GONE);
                    mapView.setVisibility(View.GONE);
                    break;

                case dataTypeByName:
                    setSelectedButton(namedButton, separatorNamedView);
                    setUnselectedButtons(distanceButton, mapButton, separatorDistanceView, separatorMapView);

                    distanceListView.setVisibility(View.GONE);
                    namedListView.setVisibility(View.VISIBLE);
                    mapView.setVisibility(View.GONE);
                    break;

                case dataTypeOnMap:
                    setSelectedButton(mapButton, separatorMapView);
                    setUnselectedButtons(distanceButton, namedButton, separatorDistanceView, separatorNamedView);

                    distanceListView.setVisibility(View.GONE);
                    namedListView.setVisibility(View.GONE);
                    mapView.setVisibility(View.VISIBLE);
                    break;
            }
        } catch (Exception e) {
            // Caught Exception
            UtilityApplication.showError(this, e);
        }
    }

    /**
     * Mark button as selected
     * @param button Button to mark
     * @param view Separator to mark
     */
    private void setSelectedButton(Button button, View view) {
        button.setTextColor(getResources().getColor(R.color.white));
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Mark buttons as unselected
     * @param button1 Button to mark
     * @param button2 Button to mark
     * @param separator1 Separator to mark
     * @param separator2 Separator to mark
     */
    private void setUnselectedButtons(Button button1, Button button2, View separator1, View separator2) {
        button1.setTextColor(getResources().getColor(R.color.unselectedButton));
        button2.setTextColor(getResources().getColor(R.color.unselectedButton));
        separator1.setVisibility(View.GONE);
        separator2.setVisibility(View.GONE);
    }

    /* *********************** */
    /* *** Site Selection *** */
    /* *********************** */

    /**
     * Display the selected site
     * @param site Site to display
     */
    private void doDisplaySiteSelected(Site site){
        try {
            // Save the selected site
            ModelLocator.getInstance().setSelectedSite(site);

            // Get the selected category
            Category category = ModelLocator.getInstance().getSelectedCategory();

            Intent intent = null;

            // The category type picks the next screen: store on site, calendar or virtual ticket.
            // Any other value starts nothing, although the site is still saved above.
            switch (category.getType()){
                case Category.CATEGORY_TYPE_ON_SITE:
                    // Display store on site
                    intent = new Intent(this, StoreOnSiteActivity.class);
                    break;
                case Category.CATEGORY_TYPE_APPOINTMENT:
                    // Display calendar
                    intent = new Intent(this, CalendarActivity.class);
                    break;
                case Category.CATEGORY_TYPE_VIRTUAL_TICKET:
                    // Display ticket
                    intent = new Intent(this, VirtualTicketActivity.class);
                    break;
            }

            if (intent != null) {
                startActivity(intent);
            }

        } catch (Exception e) {
            // Caught Exception
            UtilityApplication.showError(this,e);
        }
    }

    /* *************************** */
    /* *** Location Resolution *** */
    /* *************************** */

    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    protected synchronized void checkPermissions() {
        // A request is made only when permission is missing and no rationale is due. When a
        // rationale is due, nothing is requested and no explanation is shown, so location stays
        // unavailable.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Request the permission only when no rationale should be shown
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // No explanation is displayed

            } else {
                // The answer arrives later in onRequestPermissionsResult under this request code,
                // possibly after onConnected has already run without a location.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // getLastLocation can return null when no fix is known; setDataLocation then
                    // orders the distance list by name.
                    try {
                        // User location
                        mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

                        // Set location
                        setDataLocation();

                    } catch (SecurityException ex) {
                        // Caught exception
                        alertNoLocation();
                    } catch (IllegalStateException ex) {
                        // The client is not connected yet; onConnected reads the location once it is.
                    }

                } else {
                    // The request was denied or cancelled. alertNoLocation checks the permission
                    // again, so after a denial no dialog appears.
                    alertNoLocation();
                }
                return;
            }
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        try {
            // This runs after each connect. Without permission, getLastLocation throws
            // SecurityException, which is ignored below and leaves the lists unchanged.
            mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

            // With permission but no known location, the user is warned once. The saved flag
            // suppresses the dialog on later connects until a connect with a location resets it to
            // false.
            if (mLocation == null && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (!InlineMobileApplication.isUserWarnedAboutNoLocalizationServices(this)) {
                    // Alert the user that the stores cannot be ordered by distance
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.app_name);
                    builder.setMessage(R.string.stores_not_ordered);
                    // A null listener makes the button simply close the dialog.
                    builder.setNeutralButton(R.string.buttonOk, null);
                    builder.show();

                    // Save message displayed
                    InlineMobileApplication.saveIsUserWarnedAboutNoLocalizationServices(this, true);
                }
            } else {
                // Save message not displayed
                InlineMobileApplication.saveIsUserWarnedAboutNoLocalizationServices(this, false);

                // Set data location
                setDataLocation();
            }

        } catch (SecurityException ex) {
            // Caught exception
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Do nothing
    }

    /**
     * Connection failures are ignored; mLocation stays null and the distance list stays in name
     * order.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Do nothing
    }

    /**
     * Display an alert dialog saying that the location cannot be acquired
     */
    private void alertNoLocation() {
        // The dialog appears only when permission is granted, meaning the location failed for some
        // other reason.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

            // Setting Dialog Title
            alertDialog.setTitle(getResources().getString(R.string.location_title));

            // Setting Dialog Message
            alertDialog.setMessage(getResources().getString(R.string.no_location));

            // On pressing the OK button do nothing
            alertDialog.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            // Showing Alert Message
            AlertDialog alertDialogShown = alertDialog.create();

            alertDialogShown.show();

        }

    }
}
