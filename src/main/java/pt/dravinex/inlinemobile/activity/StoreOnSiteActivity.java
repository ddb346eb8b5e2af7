/*
 * Shows the live queue figures for the site and category currently selected in ModelLocator.
 * onCreate fills the titles and binds six info panels with a label and icon, then calls
 * doGetInformation, which asks the service for that one category of the site. The success callback
 * hands the first returned Category to doDisplayInformation, which writes each figure into its
 * panel. The reload image repeats the same request and repaint. Every step catches its own
 * exceptions and shows them with UtilityApplication.showError, so a failure leaves the screen open
 * with whatever it already shows.
 */
package pt.dravinex.inlinemobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrara.mobile.engine.http.WebServiceSuccessEventClass;
import com.lanrara.mobile.engine.model.Category;
import com.lanrara.mobile.engine.model.Site;
import com.lanrara.mobile.engine.service.IService;
import com.lanrara.mobile.engine.utility.UtilityAndroid;
import com.lanrara.mobile.engine.utility.UtilityApplication;

import java.text.MessageFormat;
import java.util.List;

import pt.dravinex.inlinemobile.R;
import pt.dravinex.inlinemobile.application.InlineMobileApplication;
import pt.dravinex.inlinemobile.component.ComponentServiceInfoLayout;
import pt.dravinex.inlinemobile.exception.ApplicationUncaughtExceptionHandler;
import pt.dravinex.inlinemobile.model.ModelLocator;

/**
 * Implementa o tipo de atendimento presencial numa loja.
 */
public class StoreOnSiteActivity extends Activity {

	/**
	 * The six panels are bound in onCreate before the first request is made. doDisplayInformation
	 * writes into all of them, so a reply arriving earlier would hit null fields.
	 */
	private ComponentServiceInfoLayout infoPeopleWaitingLayout;
	private ComponentServiceInfoLayout infoAverageWaitingTimeLayout;
	private ComponentServiceInfoLayout infoEstimatedWaitingTimeLayout;
	private ComponentServiceInfoLayout infoLastTicketCalledLayout;
	private ComponentServiceInfoLayout infoLastTicketprintedLayout;
	private ComponentServiceInfoLayout infoDesksAttendingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// The default handler is static for all threads, so each activity that is created
			// replaces it with one bound to itself.
			Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtExceptionHandler(this));
			setContentView(R.layout.activity_store_on_site);

			UtilityAndroid.setupActionBar(this, this, true);

			// Both values must be set in ModelLocator before this screen starts. If either is
			// null, the calls below throw and the catch at the end shows the error, leaving the
			// rest of the screen unbound.
			Site site = ModelLocator.getInstance().getSelectedSite();
			Category category = ModelLocator.getInstance().getSelectedCategory();

			TextView titleTextView = (TextView)findViewById(R.id.titleTextView);
			titleTextView.setText(site.getName());
			getActionBar().setTitle(site.getName());

			TextView serviceNameTextView = (TextView)findViewById(R.id.serviceNameTextView);
			serviceNameTextView.setText(category.getDescription());

			ImageView reloadImageView = (ImageView)findViewById(R.id.reloadImageView);
			// Reloading re-runs the same request, and on success it overwrites the values in all
			// six panels.
			reloadImageView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					doGetInformation();
				}
			});

			// initData sets the fixed label and icon. The value is supplied later through
			// updateData once the service replies.
			infoPeopleWaitingLayout = (ComponentServiceInfoLayout)findViewById(R.id.infoPeopleWaitingLayout);
			infoPeopleWaitingLayout.initData(getString(R.string.textPeopleWaiting), R.drawable.info_service_people);

			infoAverageWaitingTimeLayout = (ComponentServiceInfoLayout)findViewById(R.id.infoAverageWaitingTimeLayout);
			infoAverageWaitingTimeLayout.initData(getString(R.string.textAverageWaitingTime), R.drawable.info_service_average_time);

			infoEstimatedWaitingTimeLayout = (ComponentServiceInfoLayout)findViewById(R.id.infoEstimatedWaitingTimeLayout);
			infoEstimatedWaitingTimeLayout.initData(getString(R.string.textEstimatedWaitingTime), R.drawable.info_service_estimated_time);

			infoLastTicketCalledLayout = (ComponentServiceInfoLayout)findViewById(R.id.infoLastTicketCalledLayout);
			infoLastTicketCalledLayout.initData(getString(R.string.textLastTicketCalled), R.drawable.info_service_last_number_called);

			infoLastTicketprintedLayout = (ComponentServiceInfoLayout)findViewById(R.id.infoLastTicketprintedLayout);
			infoLastTicketprintedLayout.initData(getString(R.string.textLastTicketPrinted), R.drawable.info_service_last_number_printed);

			infoDesksAttendingLayout = (ComponentServiceInfoLayout)findViewById(R.id.infoDesksAttendingLayout);
			infoDesksAttendingLayout.initData(getString(R.string.textDeskAttending), R.drawable.info_service_desks);

			// Solicita informação da categoria.
			doGetInformation();

		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	// Eventos

	/**
	 * Solicita informação da categoria.
	 */
	private void doGetInformation() {
		try {
			Site site = ModelLocator.getInstance().getSelectedSite();
			Category category = ModelLocator.getInstance().getSelectedCategory();

			// The loading message is passed to the service, and the reply comes back through one
			// of the two callbacks below.
			InlineMobileApplication.getService(this).getCategoriesOfSite(this, getString(R.string.messageLoading), site.getId(), category.getId(), new IService.IServiceGetCategoriesCallback()
			{
				@Override
				public void responseReceivedSuccess(List<Category> categoryList, WebServiceSuccessEventClass response) {

					try {
						// Only the first category is used. A null or empty list changes nothing,
						// so the panels keep their previous values.
						if (categoryList != null && categoryList.size() > 0)
							doDisplayInformation(categoryList.get(0));

					} catch (Exception ex) {
						UtilityApplication.showError(StoreOnSiteActivity.this, ex);
					}
				}

				@Override
				public void responseReceivedError(String errorMessage)
				{
					try {
						UtilityApplication.showError(StoreOnSiteActivity.this, errorMessage);

					} catch (Exception ex) {
						UtilityApplication.showError(StoreOnSiteActivity.this, ex);
					}
				}
			});

		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	// Métodos

	/**
	 * Mostra a informação no ecrã.
	 * @param category Categoria.
	 */
	private void doDisplayInformation(Category category) {
		try {
			// Tempo médio de espera.
			String averageWaitingTime = "";
			// A zero time shows the zeroMinutes text. Any other value is inserted into the
			// waitingMinutes pattern by MessageFormat; for example, 12 becomes that pattern's
			// argument 12.
			if (category.getAverageWaitingTime() != 0)
				averageWaitingTime = MessageFormat.format(getString(R.string.waitingMinutes), category.getAverageWaitingTime());
			else
				averageWaitingTime = getString(R.string.zeroMinutes);

			// Tempo estimado de espera.
			String estimatedWaitingTime = "";
			// The estimated-time panel is filled from the average duration of service, not from a
			// separate estimate, using the same zero rule as above.
			if (category.getAverageDurationOfService() != 0)
				estimatedWaitingTime = MessageFormat.format(getString(R.string.waitingMinutes), category.getAverageDurationOfService());
			else
				estimatedWaitingTime = getString(R.string.zeroMinutes);

			// Mostra a informação.
			infoPeopleWaitingLayout.updateData("" + category.getQueueLength());
			infoAverageWaitingTimeLayout.updateData(averageWaitingTime);
			infoEstimatedWaitingTimeLayout.updateData(estimatedWaitingTime);
			// The ticket numbers are passed to updateData unchanged, while the two counts around
			// them are turned into text by concatenating them with an empty string.
			infoLastTicketCalledLayout.updateData(category.getLastServedNumber());
			infoLastTicketprintedLayout.updateData(category.getCurrentTicketNumber());
			infoDesksAttendingLayout.updateData("" + category.getAssignedCounters());

		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}
}
