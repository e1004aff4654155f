/*
 * Hosts the sign-in steps in a single FrameLayout built in code and swaps fragments into it. Only
 * the first screen is added without a back-stack entry, so Back from a later step returns to the
 * step before it. It also keeps the client credentials handed to it, requests SMS permissions on
 * demand, and reuses one progress dialog across calls.
 */
package com.ixvefen.application.mpos.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.StoreDetails.StoreInfoFragment;
import com.ixvefen.application.mpos.fragments.ChainInfoFragment;
import com.ixvefen.application.mpos.fragments.MerchantLoginFragment;

/**
 * Merchant sign-in and setup, also where a logged-out user lands (UsersActivity.logoutUser). It
 * starts on MerchantLoginFragment, which hands over the OAuth client credentials it gets and moves
 * on to the chain details (ChainInfoFragment) and then the store details (StoreInfoFragment).
 */
public class StartupActivity extends AppCompatActivity {

    /**
     * Request code that identifies this SMS permission request in the permission result.
     */
    private static final int SMS_PERMISSION_REQUEST = 301;

    private FrameLayout fragmentContainer;
    private ProgressDialog progressDialog;
    private String clientID;
    private String clientSecret;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentContainer = new FrameLayout(this);
        // The container needs an id because fragment transactions place fragments by view id.
        fragmentContainer.setId(View.generateViewId());
        setContentView(fragmentContainer);
        // After a recreation the fragment manager restores the current fragment itself, so adding
        // the login fragment again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(fragmentContainer.getId(), new MerchantLoginFragment(), "MerchantLoginFragment")
                    .commit();
        }
    }

    /**
     * The credentials live only in these fields and are not saved with instance state, so they are
     * lost if the activity is destroyed.
     */
    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void showChainInfo() {
        showFragment(new ChainInfoFragment(), "CHAIN_INFO");
    }

    public void showStoreFragment() {
        showFragment(new StoreInfoFragment(), "STORE_INFO");
    }

    /**
     * Each call replaces the fragment in the container and records the change under the same tag,
     * so popping the back stack returns to the previous step.
     */
    private void showFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(fragmentContainer.getId(), fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /** Asks for the SMS permissions, so the OTP that was just sent can be read when it arrives. */
    public void checkSmsPermission() {
        // Requests both permissions when either one is missing; when both are granted nothing is
        // requested.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS}, SMS_PERMISSION_REQUEST);
        }
    }

    public void showProgress(String message, boolean cancelable) {
        // The dialog is created once and reused. Later calls only update its message and
        // cancelable flag and show it if it is hidden, so repeated calls never stack dialogs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        // Does nothing when no dialog was created or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
