/*
 * Sets the screen title from the gateway environment last recorded in the shared SDK state when
 * the activity is created: the production title for PRODUCTION, and the sandbox title for anything
 * else.
 */
package com.mivanor.wisepad.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.mivanor.wisepad.sdk.AppResources.IdRes;
import com.mivanor.wisepad.sdk.AppResources.StringRes;
import com.mivanor.wisepad.sdk.MSWisepadController;
import com.mivanor.wisepad.sdk.data.WisepadSdkState;

public class TitledActivity extends Activity {
	public boolean ready;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Gets the shared state instance before its static environment field is read; the returned
		// object itself is not used.
		WisepadSdkState.getInstance();
		// Enum identity comparison, so a null or any non-production environment falls through to
		// the sandbox title.
		if(WisepadSdkState.lastGatewayEnvironment==MSWisepadController.GATEWAY_ENVIRONMENT.PRODUCTION) {
			setTitle(getString(StringRes.productionTitle));
		}else{
			setTitle(getString(StringRes.sandboxTitle));
		}
	}

	@Override
	protected void onStart() {
		LinearLayout linearLayout = (LinearLayout)findViewById(IdRes.headerLayout);
		LinearLayout cancelLayout = (LinearLayout)findViewById(IdRes.cancelLayout);

		super.onStart();
	}

}
