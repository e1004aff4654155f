/*
 * Logs a merchant in through MSWisepadController and shows the gateway connection state in the
 * top-bar icon. onCreate gets the shared controller on the WiFi network source with
 * GatewayStateListener attached. The sign-in button passes the typed id, password and timeout to
 * validateUserCredentials, which runs authenticateMerchant on a background thread.
 * WisepadResponseListener then hides progress, stores the reference id and session token, and,
 * once the first-time password change is done, shows a dialog whose button finishes the activity.
 * onStop stops the gateway connection.
 */
package com.ixvefen.application.mpos;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvefen.application.mpos.activities.BaseSessionActivity;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.Constants;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.mivanor.sdk.network.MSGatewayConnectionListener;
import com.mivanor.wisepad.sdk.MSWisepadController;
import com.mivanor.wisepad.sdk.data.LoginResponseData;
import com.mivanor.wisepad.sdk.data.MSDataStore;
import com.mivanor.wisepad.sdk.listeners.MSWisepadControllerResponseListener;

public class LoginView extends BaseSessionActivity {

    private TextView merchantIdView = null;
    private TextView passwordView = null;
    private TextView timeoutView = null;
    private GatewayStateListener gatewayListener = null;
    private WisepadResponseListener responseListener = null;
    private MSWisepadController wisepadController = null;
    public Animation alphaAnimation;
    /**
     * Time of the last validateUserCredentials call, ignored calls included; it starts at 0, so
     * the first tap is not throttled.
     */
    private long lastValidateTime = 0;
    public ImageView positionImage;
    ProgressDialog progressDialog2;

    public void onCreate(Bundle b) {
        super.onCreate(b);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_login);
        gatewayListener = new GatewayStateListener();
        responseListener = new WisepadResponseListener();
        // gatewayListener is attached here so that connection changes update positionImage; the
        // network source is then also set globally.
        wisepadController = MSWisepadController.getSharedMSWisepadController(getApplicationContext(), MSwipePayment.getMSwipeEnvironment(), MSWisepadController.NETWORK_SOURCE.WIFI, gatewayListener);
        MSWisepadController.setNetworkSource(MSWisepadController.NETWORK_SOURCE.WIFI);
        setupViews();
    }

    private void setupViews() {
        positionImage = (ImageView) findViewById(R.id.topbar_IMG_position2);
        positionImage.setVisibility(View.VISIBLE);
        alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.ms_alpha_anim);
        merchantIdView = (TextView) findViewById(R.id.login_TXT_merchantid);
        passwordView = (TextView) findViewById(R.id.login_TXT_merchantpassword);
        timeoutView = (TextView) findViewById(R.id.login_TXT_timeout);
        TextView hTextView = (TextView) findViewById(R.id.topbar_LBL_heading);
        hTextView.setText("Login");
        Button signinBtn = (Button) findViewById(R.id.login_BTN_signin);
        signinBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Only the timeout is trimmed; the id and password go on as typed, so spaces count
                // toward the password length.
                validateUserCredentials(merchantIdView.getText().toString(), passwordView.getText().toString(), timeoutView.getText().toString().trim());
            }
        });
    }

    /**
     * Receives the authenticateMerchant result and casts it to LoginResponseData, so the
     * controller must deliver a login response here.
     */
    class WisepadResponseListener implements MSWisepadControllerResponseListener {
        public void onReponseData(final MSDataStore responseData) {
            // Progress is hidden first, on every result.
            hideProgress();
            LoginResponseData data = (LoginResponseData) responseData;
            boolean status = data.getResponseStatus();
            if (!status) {
                CommonUtils.showDialog(LoginView.this, "LoginView", data.getResponseFailureReason());
            } else {
                if (status) {
                    String userName = data.getFirstName();
                    String refNum = data.getReferenceId();
                    String token = data.getSessionTokeniser();
                    // The reference id and session token are saved only on a successful response.
                    AppPreferences.setReferenceId(refNum);
                    AppPreferences.setSessionToken(token);
                    data.getCurrency();
                    data.isTipsRequired();
                    data.getConveniencePercentage();
                    data.getServiceTax();
                    // When isFirstTimePasswordChanged is false, the method returns without a
                    // dialog and the activity stays open.
                    if (!data.isFirstTimePasswordChanged()) {
                        return;
                    } else {
                        final Dialog dialog = AlertDialogWindow.showDialog(LoginView.this, "LoginView", userName + " User authenticated.", Constants.CUSTOM_DLG_TYPE.CUSTOM_DLG_TYPE_RETURN_DLG_INFO);
                        Button noBTN = (Button) dialog.findViewById(R.id.customdlg_BTN_yes);
                        noBTN.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Confirming the dialog closes the login screen.
                                LoginView.this.finish();
                            }
                        });
                        dialog.show();
                    }
                } else {
                    CommonUtils.showDialog(LoginView.this, "LoginView", "Invalid response from Mswipe server, please contact support.");
                }
            }
        }
    }

    /**
     * Maps gateway states to positionImage: connecting starts the alpha animation, while connected
     * and disconnected clear it and set a fixed icon.
     */
    class GatewayStateListener implements MSGatewayConnectionListener {
        public void disConnect(String id) {
            positionImage.setAnimation(null);
            positionImage.setImageResource(R.drawable.ic_navigate_before_white);
        }

        public void Connected(String id) {
            positionImage.setAnimation(null);
            positionImage.setImageResource(R.drawable.indicator_dot_grey);
        }

        public void Connecting(String id) {
            positionImage.startAnimation(alphaAnimation);
            positionImage.setImageResource(R.drawable.ms_userid_img_inactive);
        }
    }

    public void onStop() {
        super.onStop();
        // Stops the shared controller's gateway connection each time the activity is stopped.
        wisepadController.stopMSGatewayConnection();
    }

    /**
     * Requires a non-empty id and a password of 6 to 10 characters, showing a dialog for each
     * failed rule, before it starts authentication.
     */
    public void validateUserCredentials(final String userId, final String password, final String timeout) {
        // Attempts within 3 seconds of the previous one are ignored
        if (System.currentTimeMillis() - lastValidateTime < 3000) {
        } else if (!userId.equals("")) {
            if (!password.equals("")) {
                // Five characters fail here and 11 fail the next check; 6 through 10 go on to
                // authentication.
                if (password.length() < 6) {
                    CommonUtils.showDialog(this, "Login", "Minimum length of the password should be 6 characters.");
                    passwordView.requestFocus();
                } else if (password.length() > 10) {
                    CommonUtils.showDialog(this, "Login", "Length of the password should be between 6 and 10 characters.");
                } else {
                    Thread thread = new Thread() {
                        public void run() {
                            try {
                                // An empty timeout keeps the controller's current value. A
                                // non-numeric one throws NumberFormatException, which is caught
                                // and logged, so authenticateMerchant is not called.
                                if (timeout.length() > 0) {
                                    MSWisepadController.setRequestTimeOut(Integer.parseInt(timeout));
                                }
                                wisepadController.authenticateMerchant(userId, password, responseListener);
                            } catch (Exception e) {
                                ErrorHelper.LogD("Exception", e.getMessage());
                            }
                        }
                    };
                    // Authentication runs off the main thread; progress is shown right after the
                    // thread starts and is hidden by WisepadResponseListener.
                    thread.start();
                    showProgress("fetching", false);
                }
            } else {
                // An empty password gets the same message as an empty id.
                CommonUtils.showDialog(this, "Login", "Please enter a valid User Id and Password.");
            }
        } else {
            CommonUtils.showDialog(this, "Login", "Please enter a valid User Id and Password.");
        }
        // The time is stored even for ignored calls, so taps at 0 s, 2 s and 4 s run only the
        // first: each later tap falls within 3 s of the one before it.
        lastValidateTime = System.currentTimeMillis();
    }

    @Override
    public void hideProgress() {
        // The null check covers a hide that comes before any show, and the isShowing check makes
        // repeated hides do nothing.
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            // Uses dismiss(), so the dialog's window is released.
            progressDialog2.dismiss();
        }
    }

    @Override
    public void showProgress(String txt, boolean cancel) {
        // Each call creates a new dialog and keeps only the latest in progressDialog2, which is
        // the one hideProgress dismisses.
        progressDialog2 = new ProgressDialog(LoginView.this, R.style.AppCompatAlertDialogStyle);
        progressDialog2.setCancelable(cancel);
        progressDialog2.setMessage(txt);
        // isFinishing() keeps the dialog from being shown over an activity that is closing; a
        // freshly built dialog is never already showing.
        if (!progressDialog2.isShowing() && !isFinishing()) {
            progressDialog2.show();
        }
    }
}
