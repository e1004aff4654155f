/*
 * Collects a 10-character user id and a password, checks them and authenticates through the shared
 * controller, returning the session to the caller. onCreate obtains the controller with
 * GatewayConnectionListener, builds the views and prefills both fields from intent extras. Text
 * watchers set the validity icons and enable the login button, and every password edit starts the
 * gateway connection, whose state the connection listener shows as an icon. The login button or
 * the keyboard Done action calls attemptLogin, which validates, throttles and calls authenticate;
 * LoginResponseListener then stores the session and finishes with the result.
 */
package com.mivanor.wisepad.sdk.view.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivanor.sdk.network.MSGatewayConnectionListener;
import com.mivanor.wisepad.sdk.AppResources;
import com.mivanor.wisepad.sdk.MSWisepadController;
import com.mivanor.wisepad.sdk.customviews.LoadingDialog2;
import com.mivanor.wisepad.sdk.data.AppPreferences;
import com.mivanor.wisepad.sdk.data.LoginResponseData;
import com.mivanor.wisepad.sdk.data.MSDataStore;
import com.mivanor.wisepad.sdk.data.WisepadSdkState;
import com.mivanor.wisepad.sdk.listeners.MSWisepadControllerResponseListener;

import sdk.mswipe.MessageUtil;

public class MSLoginActivity extends Activity
{
	/**
	 * The shared state object supplies the typeface used for both input fields.
	 */
	WisepadSdkState sdkState = null;

	private LoadingDialog2 progressDialog = null;

	private ImageView usernameStatusIcon = null;
	private ImageView passwordStatusIcon = null;

	private TextView usernameField = null;
	private TextView passwordField = null;

	private ImageButton loginButton = null;

	/**
	 * The animation and status image are used by GatewayConnectionListener to show the connecting
	 * state.
	 */
	public Animation connectingAnimation;
	public ImageView gatewayStatusImage;

	private String username = "";
	private String password = "";

	/**
	 * A single listener instance is reused for every login attempt from this screen.
	 */
	private MSLoginActivity.LoginResponseListener loginResponseListener = null;

	/**
	 * Set by LoginResponseListener before storeSession reads it, so storeSession must only run
	 * after a response.
	 */
	private LoginResponseData loginResponse = null;

	private MSWisepadController controller = null;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		sdkState = WisepadSdkState.getInstance();

		setContentView(AppResources.LayoutRes.loginActivity);

		connectingAnimation = AnimationUtils.loadAnimation(MSLoginActivity.this, AppResources.ConfigMode.gatewayConnecting);
		// The listener passed here receives the gateway connection states that drive
		// gatewayStatusImage.
		this.controller = MSWisepadController.getSharedMSWisepadController(this ,AppPreferences.getGatewayEnvironment(), AppPreferences.getNetworkSource(), new GatewayConnectionListener());

		this.loginResponseListener = new LoginResponseListener();

		// initViews must run before the fields are prefilled: setting the text fires the watchers,
		// so valid prefilled values enable the login button and the password text starts the
		// gateway connection.
		initViews();
		username = getIntent().getStringExtra("username") == null ? "" : getIntent().getStringExtra("username");
		password = getIntent().getStringExtra("password") != null ? getIntent().getStringExtra("password") : "";
		usernameField.setText(username);
		usernameField.requestFocus();
		passwordField.setText(password);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent data = new Intent();
			data.putExtra("status", false);
			data.putExtra("statusMessage", getString(AppResources.StringRes.loginCancelled));
			data.putExtra("errMsg", getString(AppResources.StringRes.loginCancelled));
			setResult(Activity.RESULT_CANCELED, data);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onStop()
	{
		super.onStop();

		// The gateway connection is stopped whenever the screen is no longer visible; the next
		// password edit starts it again.
		if (this.controller != null)
		{
			this.controller.stopMSGatewayConnection();
		}
	}

	private void initViews()
	{
		TextView title = (TextView)findViewById(AppResources.IdRes.topBarTitle);
		title.setText(getResources().getString(AppResources.StringRes.loginTitle));

		this.gatewayStatusImage = ((ImageView)findViewById(AppResources.IdRes.gatewayStatus));
		this.gatewayStatusImage.setVisibility(View.VISIBLE);

		usernameField = (TextView)findViewById(AppResources.IdRes.loginUserId);
		passwordField = (TextView)findViewById(AppResources.IdRes.loginPassword);

		usernameStatusIcon = (ImageView)findViewById(AppResources.IdRes.loginUserIdStatus);
		passwordStatusIcon = (ImageView)findViewById(AppResources.IdRes.loginPasswordStatus);

		// The user id is capped at 10 characters and the password at 6, so the password checks of
		// at least 6 below pass only at exactly 6 characters.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(10);
		usernameField.setFilters(FilterArray);

		FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(6);
		passwordField.setFilters(FilterArray);

		loginButton = (ImageButton)findViewById(AppResources.IdRes.loginButton);

		// The button stays disabled until both watchers see valid lengths.
		loginButton.setEnabled(false);
		usernameField.addTextChangedListener(new TextWatcher()
		{

			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void afterTextChanged(Editable s)
			{
				// Each watcher enables the button only when its own field and the other field are
				// both valid, and disables it whenever its own field is invalid: a 10-character id
				// with a 6-character password enables it, and deleting one character from either
				// disables it.
				if (usernameField.getText().toString().length() == 10)
				{
					usernameStatusIcon.setBackgroundResource(AppResources.DrawableRes.userIdValid);
					if (passwordField.getText().toString().length() >= 6)
					{
						loginButton.setEnabled(true);
					}
				}
				else
				{
					usernameStatusIcon.setBackgroundResource(AppResources.DrawableRes.userIdInvalid);
					loginButton.setEnabled(false);
				}
			}
		});
		passwordField.addTextChangedListener(new TextWatcher()
		{
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Every change to the password text, including the prefill in onCreate, asks the
				// controller to start the gateway connection.
				if (MSLoginActivity.this.controller != null) {
					MSLoginActivity.this.controller.startMSGatewayConnection(MSLoginActivity.this);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}

			public void afterTextChanged(Editable s)
			{
				if (passwordField.getText().toString().length() >= 6)
				{
					passwordStatusIcon.setBackgroundResource(AppResources.DrawableRes.passwordValid);
					if (usernameField.getText().toString().length() == 10)
					{
						loginButton.setEnabled(true);
					}
				}
				else
				{
					passwordStatusIcon.setBackgroundResource(AppResources.DrawableRes.passwordInvalid);
					loginButton.setEnabled(false);
				}
			}
		});
		usernameField.setTypeface(this.sdkState.regularTypeface);
		passwordField.setTypeface(this.sdkState.regularTypeface);
		usernameField.requestFocus();

		loginButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				// "input_method" is Context.INPUT_METHOD_SERVICE and flag 2 is
				// InputMethodManager.HIDE_NOT_ALWAYS; the keyboard is hidden before validation
				// alerts or the progress dialog appear.
				InputMethodManager imm = (InputMethodManager)MSLoginActivity.this.getSystemService("input_method");
				if (imm != null) {
					imm.hideSoftInputFromWindow(MSLoginActivity.this.getCurrentFocus()
							.getWindowToken(), 2);
				}
				MSLoginActivity.this.attemptLogin(MSLoginActivity.this.usernameField.getText().toString(), MSLoginActivity.this.passwordField.getText().toString());
			}
		});
		passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean handled = false;
				// Action id 6 is EditorInfo.IME_ACTION_DONE, so pressing Done on the password
				// keyboard behaves like the login button.
				if (actionId == 6)
				{
					InputMethodManager imm = (InputMethodManager)MSLoginActivity.this.getSystemService("input_method");
					if (imm != null) {
						imm.hideSoftInputFromWindow(MSLoginActivity.this.getCurrentFocus().getWindowToken(), 2);
					}
					MSLoginActivity.this.attemptLogin(MSLoginActivity.this.usernameField.getText().toString(), MSLoginActivity.this.passwordField.getText().toString());
					handled = true;
				}
				return handled;
			}
		});
	}

	/**
	 * Checks run in order, empty id, id starting with "0" after trimming, id shorter than 10,
	 * empty password, password shorter than 6; the first failure shows an alert and nothing is
	 * sent. Only input that passes every check reaches the throttle, and each such call resets
	 * lastAttemptTime even when skipped, so taps at 0, 1500, 3000 and 5100 ms send only the first
	 * and the last.
	 */
	public void attemptLogin(String loginId, String loginSecureKey)
	{
		if (loginId.length() == 0)
		{
			MessageUtil.showAlert(this, getResources().getString(AppResources.StringRes.loginTitle), getResources().getString(AppResources.StringRes.loginFieldRequired));
			this.usernameField.requestFocus();
		}
		else if (loginId.trim().startsWith("0"))
		{
			MessageUtil.showAlert(this, getString(AppResources.StringRes.loginTitle), getString(AppResources.StringRes.loginInvalidUserId));

			this.usernameField.requestFocus();
			return;
		}
		else if (loginId.length() < 10)
		{
			// The "10" is filled into the length message so the alert names the required length.
			String text = String.format(getResources().getString(AppResources.StringRes.loginUserIdLength), new Object[] { "10" });
			MessageUtil.showAlert(this, getResources().getString(AppResources.StringRes.loginTitle), text);

			this.usernameField.requestFocus();
		}
		else if (loginSecureKey.length() == 0)
		{
			MessageUtil.showAlert(this, getResources().getString(AppResources.StringRes.loginTitle), getResources().getString(AppResources.StringRes.loginFieldRequired));
		}
		else if (loginSecureKey.length() < 6)
		{
			MessageUtil.showAlert(this, getResources().getString(AppResources.StringRes.loginTitle), String.format(getResources().getString(AppResources.StringRes.loginPasswordLength), new Object[] { "6" }));

			this.passwordField.requestFocus();
		}
		else if (System.currentTimeMillis() - lastAttemptTime >= 2000L)
		{
			authenticate(loginId, loginSecureKey);
			lastAttemptTime = System.currentTimeMillis();
		}
		else
		{
			lastAttemptTime = System.currentTimeMillis();
		}
	}

	/**
	 * Being static, the throttle time is shared by all instances in the process and survives the
	 * activity being recreated; at 0 the first attempt always passes.
	 */
	public static long lastAttemptTime = 0L;

	public void storeSession()
	{
		// The typed username and password are saved alongside the session token and reference id;
		// LogoutActivity clears the same four preferences.
		AppPreferences.setUserName(this.usernameField.getText().toString());

		AppPreferences.setPassword(this.passwordField.getText().toString());

		AppPreferences.setSessionToken(this.loginResponse.getSessionTokeniser());

		AppPreferences.setReferenceId(this.loginResponse.getReferenceId());
	}

	private void authenticate(String loginId, String loginSecureKey)
	{
		try
		{
			// The request is sent first, then any earlier dialog is dismissed and replaced, so at
			// most one dialog is tracked for the listener to dismiss.
			this.controller.authenticateMerchant(loginId, loginSecureKey, this.loginResponseListener);

			if (this.progressDialog != null)
			{
				this.progressDialog.dismiss();
			}
			this.progressDialog = null;
			this.progressDialog = new LoadingDialog2(this, getResources().getString(AppResources.StringRes.loginTitle));


			this.progressDialog.show();
		}
		catch (Exception exception)
		{
			// If the request cannot be sent, an alert is shown and the screen stays open for
			// another attempt.
			MessageUtil.showAlert(this, getResources().getString(AppResources.StringRes.loginTitle), MessageUtil.getErrorMessage(this, 20004));
			exception.printStackTrace();
		}
	}

	class GatewayConnectionListener implements MSGatewayConnectionListener
	{
		GatewayConnectionListener() {}

		public void Connected(String param)
		{
			// Connected and disConnect both clear the connecting animation before setting their
			// icon; Connecting starts the animation over the disconnected icon.
			gatewayStatusImage.setAnimation(null);
			gatewayStatusImage.setImageResource(AppResources.DrawableRes.gatewayConnected);
		}

		public void disConnect(String msgMgr)
		{
			gatewayStatusImage.setAnimation(null);
			gatewayStatusImage.setImageResource(AppResources.DrawableRes.gatewayDisconnected);
		}

		public void Connecting(String param)
		{
			gatewayStatusImage.startAnimation(MSLoginActivity.this.connectingAnimation);

			gatewayStatusImage.setImageResource(AppResources.DrawableRes.gatewayDisconnected);
		}
	}

	class LoginResponseListener implements MSWisepadControllerResponseListener
	{
		LoginResponseListener() {}

		public void onReponseData(MSDataStore responseSdkState)
		{
			if (MSLoginActivity.this.progressDialog != null)
			{
				MSLoginActivity.this.progressDialog.dismiss();
				MSLoginActivity.this.progressDialog = null;
			}
			if (MSLoginActivity.this.controller != null)
			{
				// The gateway connection is stopped as soon as any login response arrives, whether
				// it succeeded or failed.
				MSLoginActivity.this.controller.stopMSGatewayConnection();
			}
			MSLoginActivity.this.loginResponse = ((LoginResponseData)responseSdkState);
			// On success the session is stored and the result uses Reference_Id and
			// Session_Tokeniser extras; on failure it uses statusMessage and errMsg with the
			// server's reason instead.
			if (MSLoginActivity.this.loginResponse.getResponseStatus())
			{
				MSLoginActivity.this.storeSession();

				Intent data = new Intent();
				data.putExtra("status", true);
				data.putExtra("Reference_Id", MSLoginActivity.this.loginResponse.getReferenceId());
				data.putExtra("Session_Tokeniser", MSLoginActivity.this.loginResponse.getSessionTokeniser());
				MSLoginActivity.this.setResult(Activity.RESULT_OK, data);
				MSLoginActivity.this.finish();
			}
			else
			{
				Intent data = new Intent();
				data.putExtra("status", false);
				data.putExtra("statusMessage", MSLoginActivity.this.loginResponse.getResponseFailureReason());
				data.putExtra("errMsg", MSLoginActivity.this.loginResponse.getResponseFailureReason());
				MSLoginActivity.this.setResult(Activity.RESULT_CANCELED, data);
				MSLoginActivity.this.finish();
			}
		}
	}
}
