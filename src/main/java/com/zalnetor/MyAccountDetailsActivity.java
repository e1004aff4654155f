/*
 * Shows the stored merchant id, terminal id, merchant name and location read from preferences, and
 * closes when the back area is tapped.
 */
package com.zalnetor;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belrivio.functions.PreferenceUtils;
import com.selneno.utils.AppUtils;

public class MyAccountDetailsActivity extends AppCompatActivity implements View.OnClickListener {
	RelativeLayout backLayout;
	LinearLayout rootLayout;
	TextView merchantIdView,terminalIdView,merchantNameView, locationView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.activityMyAccountDetails);

		backLayout= (RelativeLayout) findViewById(AppResources.ViewIds.backLayout);
		backLayout.setOnClickListener(this);

		rootLayout= (LinearLayout) findViewById(AppResources.ViewIds.rootLayout);
		merchantIdView= (TextView) findViewById(AppResources.ViewIds.merchantIdText);
		terminalIdView= (TextView) findViewById(AppResources.ViewIds.terminalIdText);
		merchantNameView= (TextView) findViewById(AppResources.ViewIds.merchantNameText);
		locationView= (TextView) findViewById(AppResources.ViewIds.locationText);

		// All four values are read once in onCreate, so the screen does not refresh if the stored
		// values change while it is open.
		String terminalID=PreferenceUtils.getTerminalID("PREFERENCE", this,
				"TERMINALID", null);
		String merchantID=PreferenceUtils.getMerchantID("PREFERENCE", this,
				"MERCHANTID", null);
		String merchantName=PreferenceUtils.getMerchantName("PREFERENCE", this,
				"MERCHANTNAME", null);
		String location=PreferenceUtils.getLocation("PREFERENCE", this,
				"LOCATION", null);

// An exception from any setText is swallowed and skips the setText calls after it.
try{
	merchantIdView.setText(merchantID);
	terminalIdView.setText(terminalID);
	merchantNameView.setText(merchantName);
	locationView.setText(location);
}catch (Exception e){}

	}

	@Override
	public void onClick(View v) {
		if (v == rootLayout) {
			AppUtils.hideKeyboard(MyAccountDetailsActivity.this);
		}
		else if(v==backLayout)
		{
			finish();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Runs on every pause, including when finish() leaves the screen, so these enter and exit
		// animations replace the default for that transition.
		overridePendingTransition(AppResources.AnimIds.enterTransition,AppResources.AnimIds.exitTransition);
	}
}
