/*
 * Shows the list of service categories and opens the store screen for the one the user taps. On
 * create, it lays out the list and asks the application's service for all categories. It turns
 * each CategoryReverse it gets back into its Category and hands the list to a ServiceAdapter. A
 * tap stores the row's Category in the ModelLocator singleton and then starts
 * ServiceStoreActivity, which reads that selection in its onCreate. Every step catches its
 * exceptions and passes them to UtilityApplication.showError instead of letting them propagate.
 */
package pt.dravinex.inlinemobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanrara.mobile.engine.http.WebServiceSuccessEventClass;
import com.lanrara.mobile.engine.model.Category;
import com.lanrara.mobile.engine.model.CategoryReverse;
import com.lanrara.mobile.engine.service.IService;
import com.lanrara.mobile.engine.utility.UtilityAndroid;
import com.lanrara.mobile.engine.utility.UtilityApplication;

import java.util.ArrayList;
import java.util.List;

import pt.dravinex.inlinemobile.R;
import pt.dravinex.inlinemobile.adapter.ServiceAdapter;
import pt.dravinex.inlinemobile.application.InlineMobileApplication;
import pt.dravinex.inlinemobile.exception.ApplicationUncaughtExceptionHandler;
import pt.dravinex.inlinemobile.model.ModelLocator;

/**
 * Service activity
 */
public class ServiceActivity extends Activity {

    /* ************************ */
    /* *** Private Members **** */
    /* ************************ */

    private ListView listView;

    /* ************************** */
    /* *** Activity override **** */
    /* ************************** */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If any step throws, setup stops there and the error is shown, so later steps such as the
        // click listener or doGetServices are skipped.
        try {
            // Log the uncaught exceptions
            Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtExceptionHandler(this));

            setContentView(R.layout.activity_service);

            // Setup action bar
            UtilityAndroid.setupActionBar(this, this, false);
            // The title comes from a string resource, so it follows the device language.
            getActionBar().setTitle(getString(R.string.textLanraraServices));

            // Get list view
            listView = (ListView) findViewById(R.id.listView);
            // The listener is attached before the services are requested, so rows are clickable as
            // soon as the adapter is set.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    try {
                        // Category selected
                        Category category = (Category) view.getTag();
                        // The category is read from the clicked row's tag, not from its position.
                        // The adapter's row views must therefore carry a Category tag; a tag of
                        // another type throws ClassCastException, which the catch shows as an
                        // error.
                        doDisplayCategorySelected(category);
                    } catch (Exception e){
                        // Caught Exception
                        UtilityApplication.showError(ServiceActivity.this, e);
                    }
                }
            });

            // Get all the services
            doGetServices();
        } catch (Exception e){
            // Caught Exception
            UtilityApplication.showError(this, e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Starts false, so if inflation throws, the menu is reported as not shown.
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
        // Starts true because both menu entries are handled here; only unknown ids fall through to
        // the superclass result.
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.menuStores:
                // Open the store activity
                doOpenStores();
                break;
            case R.id.menuMyAppointments:
                // Open the appointments activity
                doOpenAppointments();
                break;
            default:
                // Other items, including anything the superclass adds, keep the default handling.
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
            // With CLEAR_TOP, if a StoreActivity is already in the task, the activities above it
            // are removed. The finish below also closes this screen, so Back does not return here.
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
            // No flags and no finish, so Back from the appointments screen comes back to this
            // list.
            startActivity(intent);

        } catch (Exception e){
            // Caught Exception
            UtilityApplication.showError(this, e);
        }
    }


    /* **************** */
    /* *** Services *** */
    /* **************** */

    /**
     * Get all the available services
     */
    private void doGetServices() {
        try {
            // The call is asynchronous: the callbacks below run later with the result, and the
            // loading string is passed for the service to use while waiting.
            InlineMobileApplication.getService(this).getAllCategories(this, getString(R.string.messageLoading), new IService.IServiceCategoriesCallback() {
                @Override
                public void responseReceivedSuccess(List<CategoryReverse> categoryReverseList, WebServiceSuccessEventClass eventClass) {
                    try {
                        // Fill list
                        List<Category> categoryList;

                        // A null response is treated as an empty one, so the adapter shows no rows
                        // instead of failing. For example, three CategoryReverse entries become
                        // three Category entries in the same order.
                        if (categoryReverseList != null) {
                            // Sized to the response so the list does not need to grow while it is
                            // filled.
                            categoryList = new ArrayList<Category>(categoryReverseList.size());

                            for (CategoryReverse categoryReverse : categoryReverseList) {
                                categoryList.add(categoryReverse.getCategory());
                            }

                        } else {
                            categoryList = new ArrayList<Category>(0);
                        }

                        // Display the list of services
                        doDisplayServices(categoryList);

                    } catch (Exception e) {
                        // Caught Exception
                        UtilityApplication.showError(ServiceActivity.this,e);
                    }
                }

                @Override
                public void responseReceivedError(String error) {
                    // The server's error text is shown as is; the inner catch covers a failure
                    // while showing it.
                    try {
                        // Display the error received
                        UtilityApplication.showError(ServiceActivity.this, error);
                    } catch (Exception e){
                        // Caught exception
                        UtilityApplication.showError(ServiceActivity.this, e);
                    }
                }
            });
        } catch (Exception e) {
            // Caught Exception
            UtilityApplication.showError(this,e);
        }
    }

    /* *********************** */
    /* *** Service Display *** */
    /* *********************** */

    /**
     * Display the services received
     * @param categoryList Services to display
     */
    private void doDisplayServices(List<Category> categoryList) {
        // Each call builds a new adapter and replaces the old one, so the list always shows just
        // the latest result.
        try {
            // Display list
            ServiceAdapter serviceAdapter = new ServiceAdapter(this, categoryList);

            // Set adapter
            listView.setAdapter(serviceAdapter);

        } catch (Exception e) {
            // Caught Exception
            UtilityApplication.showError(this,e);
        }
    }

    /* ************************** */
    /* *** Category Selection *** */
    /* ************************** */

    /**
     * Category selected
     * @param category The category selected
     */
    private void doDisplayCategorySelected(Category category) {
        // The selection is saved before the activity starts because ServiceStoreActivity reads it
        // in onCreate and calls getDescription on it, so saving it afterwards or not at all would
        // break that screen.
        try {
            // Save the selected category
            ModelLocator.getInstance().setSelectedCategory(category);

            // Display the service store activity
            Intent intent = new Intent(this, ServiceStoreActivity.class);
            // No finish here, so Back from the store screen returns to this list.
            startActivity(intent);

        } catch (Exception e) {
            // Caught Exception
            UtilityApplication.showError(this,e);
        }
    }
}
