/*
 * Login screen: collects a username and password, sends them to the service, and on success sets
 * SplashActivity.logged and replaces itself with StoreActivity. Empty fields are ignored without
 * any message. Tapping the footer image five times opens a dialog to edit the server address,
 * which is stored through UtilityAndroid and followed by InlineMobileApplication.resetService.
 */
package pt.dravinex.inlinemobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanrara.mobile.engine.http.WebServiceSuccessEventClass;
import com.lanrara.mobile.engine.service.IService;
import com.lanrara.mobile.engine.utility.UtilityAndroid;
import com.lanrara.mobile.engine.utility.UtilityApplication;

import pt.dravinex.inlinemobile.R;
import pt.dravinex.inlinemobile.application.InlineMobileApplication;
import pt.dravinex.inlinemobile.exception.ApplicationUncaughtExceptionHandler;

/**
 * Activity class for the login page
 * 
 *
 */
public class LoginActivity extends Activity {

	private EditText loginUsernameEditText, loginPasswordEditText;
	/**
	 * Counts footer taps; it returns to 0 only on reaching five and is never reset by time, so the
	 * taps may be spread out.
	 */
	private int touchCounter = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtExceptionHandler(this));
			// Window features must be requested before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.activity_login);

			loginUsernameEditText = (EditText) findViewById(R.id.loginUsernameEditText);
			loginPasswordEditText = (EditText) findViewById(R.id.loginPasswordEditText);
			
			Button loginButton = (Button) findViewById(R.id.loginButton);
			loginButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					doLogin();
				}
			});
			
			ImageView footerImageView = (ImageView)findViewById(R.id.footerImageView);			
			footerImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					doFooterClick();
				}
			});
		}
		catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}
	
	private void doLogin() {
		try {
			String username = loginUsernameEditText.getText().toString();
			String password = loginPasswordEditText.getText().toString();
			// An empty username or password returns silently with no request and no message;
			// whitespace-only input counts as non-empty.
			if (username.length() == 0 || password.length() == 0) {
				return;
			}
			
			InlineMobileApplication.getService(this).getLogin(this, getString(R.string.messageLoading),
					username, password, new IService.IServiceCallback() {
						
						@Override
						public void responseReceivedSuccess(WebServiceSuccessEventClass webServiceSuccessEventClass) {
							// open the store screen
							doLoginSuccessful();
						}
						
						@Override
						public void responseReceivedError(String errorMessage) {
							try {
								UtilityApplication.showError(LoginActivity.this, errorMessage);
							}
							catch (Exception ex) {
								UtilityApplication.showError(LoginActivity.this, ex);
							}					
						}
					});
			
		}
		catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}
	
	private void doLoginSuccessful() {
		try {
			// The static flag is set before StoreActivity starts.
			SplashActivity.logged = true;
			Intent intent = new Intent(this, StoreActivity.class);
			startActivity(intent);
			// Finishing removes the login screen from the back stack, so back from the store does
			// not return here.
			finish();
		}
		catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}
		
	// five taps on the footer open the server address editor
	private void doFooterClick() {
		try {
			touchCounter++;
			// The check is for exactly five, and the reset lets another five taps reopen the
			// dialog.
			if (touchCounter == 5) {
				touchCounter = 0;
				doDisplayServerAddress();
			}
		}
		catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}

	private void doDisplayServerAddress() {
		try {
			// The dialog is prefilled with the address that getServerAddress returns for WSROOT.
			String serverAddress = UtilityAndroid.getServerAddress(this, InlineMobileApplication.WSROOT);
			UtilityApplication.showEditText(this, "Server address", "", serverAddress, new UtilityApplication.IUtilityShowEditTextCallback() {
				
				@Override
				public void textInserted(String text) {
					// Stores the trimmed text, then calls resetService on the application.
					UtilityAndroid.setServerAddress(LoginActivity.this, text.trim());
					InlineMobileApplication.resetService();
				}
			});
		}
		catch (Exception ex) {
			UtilityApplication.showError(this, ex);
		}
	}
}
