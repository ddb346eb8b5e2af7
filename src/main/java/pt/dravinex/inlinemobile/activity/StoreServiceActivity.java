/*
 * Shows one site's contact details and the list of service categories it offers. onCreate fills
 * the name, address, phone and information text, hides the phone and detail panels, and calls
 * doGetServices. doGetServices asks the service for the site's categories and hands the reply to a
 * ServiceAdapter on the list. Tapping a row stores that Category in ModelLocator, then opens the
 * on-site, appointment or virtual-ticket screen according to its type. That screen reads the
 * category back from ModelLocator. The options menu opens the full services list or the user's
 * appointments.
 */
package pt.dravinex.inlinemobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrara.mobile.engine.http.WebServiceSuccessEventClass;
import com.lanrara.mobile.engine.model.Category;
import com.lanrara.mobile.engine.model.Site;
import com.lanrara.mobile.engine.service.IService;
import com.lanrara.mobile.engine.utility.UtilityAndroid;
import com.lanrara.mobile.engine.utility.UtilityApplication;

import java.util.List;

import pt.dravinex.inlinemobile.R;
import pt.dravinex.inlinemobile.adapter.ServiceAdapter;
import pt.dravinex.inlinemobile.application.InlineMobileApplication;
import pt.dravinex.inlinemobile.exception.ApplicationUncaughtExceptionHandler;
import pt.dravinex.inlinemobile.model.ModelLocator;

/**
 * Implementa o ecrã do detalhe duma loja da app InLine.
 */
public class StoreServiceActivity extends Activity {

	/**
	 * Set to true in onCreate and then flipped by doInfoClick, so the screen opens with the panels
	 * hidden. Each tap on the info icon flips it again.
	 */
	private boolean detailVisible;
	private ListView listView;
	private RelativeLayout phoneLayout;
	private RelativeLayout infoDetailLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtExceptionHandler(this));
			setContentView(R.layout.activity_store_service);

			UtilityAndroid.setupActionBar(this, this, true);

			Site site = ModelLocator.getInstance().getSelectedSite();
			TextView titleTextView = (TextView)findViewById(R.id.titleTextView);
			titleTextView.setText(site.getName());
			getActionBar().setTitle(site.getName());

			TextView addressTextView = (TextView)findViewById(R.id.addressTextView);
			addressTextView.setText(site.getAddressFromContacts());

			ImageView infoImageView = (ImageView)findViewById(R.id.infoImageView);
			infoImageView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {

					doInfoClick();
				}
			});

			TextView phoneTextView = (TextView)findViewById(R.id.phoneTextView);
			phoneTextView.setText(Site.getPhoneFromContacts(site));

			TextView infoDetailTextView = (TextView)findViewById(R.id.infoDetailTextView);
			infoDetailTextView.setText(site.getInformation());

			listView = (ListView)findViewById(R.id.listView);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					try {
						// The row's Category is taken from the view's tag rather than from the
						// position. A tag of another type throws a ClassCastException, which is
						// caught and shown.
						doOpenService((Category)view.getTag());

					} catch (Exception ex) {
						UtilityApplication.showError(StoreServiceActivity.this, ex);
					}
				}
			});

			phoneLayout = (RelativeLayout)findViewById(R.id.phoneLayout);
			infoDetailLayout = (RelativeLayout)findViewById(R.id.infoDetailLayout);

			// It is set to true first because doInfoClick inverts it: true becomes false, which
			// hides both panels at start.
			detailVisible = true;
			this.doInfoClick();
			this.doGetServices();

		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The result stays false if inflating throws, so no menu is shown in that case.
		boolean result=false;

		try {
			getMenuInflater().inflate(R.menu.activity_store, menu);
			result=super.onCreateOptionsMenu(menu);
		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}

		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.onBackPressed();
			return true;

		case R.id.menuServices:
			this.doOpenServices();
			return true;

		case R.id.menuMyAppointments:
			this.doOpenAppointments();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	// Eventos

	/**
	 * Abre o ecran de consulta de todos os servicos.
	 */
	private void doOpenServices() {
		try {
			Intent intent = new Intent(this, ServiceActivity.class);
			startActivity(intent);

		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	/**
	 * Abre o ecran de consulta dos agendamentos do utilizador.
	 */
	private void doOpenAppointments() {
		try {
			Intent intent = new Intent(this, AppointmentActivity.class);
			startActivity(intent);

		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	/**
	 * Abre a descricao detalhada da loja.
	 */
	private void doInfoClick() {
		try {
			// Both panels share this one flag, so they are always shown or hidden together.
			detailVisible = !detailVisible;

			int visilibity = View.VISIBLE;
			if (!detailVisible)
				visilibity = View.GONE;

			phoneLayout.setVisibility(visilibity);
			infoDetailLayout.setVisibility(visilibity);

		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	/**
	 * Solicita os servicos disponiveis na loja.
	 */
	private void doGetServices() {
		try {
			Site site = ModelLocator.getInstance().getSelectedSite();
			// Passes -1L where StoreOnSiteActivity passes the selected category id. The whole
			// reply becomes the list.
			InlineMobileApplication.getService(this).getCategoriesOfSite(this, getString(R.string.messageLoading), site.getId(), -1L, new IService.IServiceGetCategoriesCallback()
			{
				@Override
				public void responseReceivedSuccess(List<Category> categoryList, WebServiceSuccessEventClass response) {
					try {
						// The list is handed over as received, including when it is null or empty.
						doShowServices(categoryList);

					} catch (Exception ex) {
						UtilityApplication.showError(StoreServiceActivity.this, ex);
					}
				}

				@Override
				public void responseReceivedError(String errorMessage) {
					try {
						UtilityApplication.showError(StoreServiceActivity.this, errorMessage);

					} catch (Exception ex) {
						UtilityApplication.showError(StoreServiceActivity.this, ex);
					}
				}
			});

		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	// Metodos

	/**
	 * Mostra a lista dos servicos existentes para a loja em causa.
	 * @param categoryList Lista de servicos disponiveis.
	 */
	private void doShowServices(List<Category> categoryList) {
		try {
			// A new adapter replaces the old one on each reply, so the list shows only the latest
			// results.
			ServiceAdapter serviceAdapter = new ServiceAdapter(this, categoryList);
			listView.setAdapter(serviceAdapter);

		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	/**
	 * Abre o servico pretendido.
	 * @param category Categoria presa pelo utilizador.
	 */
	private void doOpenService(Category category) {
		try {
			// The category is stored before the type is checked, so it stays selected even when no
			// screen opens. The opened screens read it back from ModelLocator.
			ModelLocator.getInstance().setSelectedCategory(category);

			Intent intent = null;

			// Each type opens its own screen. Any other type opens nothing.
			switch (category.getType()) {
			case Category.CATEGORY_TYPE_ON_SITE: // Presencial
				intent = new Intent(this, StoreOnSiteActivity.class);
				break;

			case Category.CATEGORY_TYPE_APPOINTMENT: // Agendamento
				intent = new Intent(this, CalendarActivity.class);
				break;

			case Category.CATEGORY_TYPE_VIRTUAL_TICKET: // Senha virtual
				intent = new Intent(this, VirtualTicketActivity.class);
				break;

			default:
				break;
			}

			// Only the three known types create an intent. For any other type the tap does nothing
			// visible.
			if (intent != null)
				startActivity(intent);

		} catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}
}
