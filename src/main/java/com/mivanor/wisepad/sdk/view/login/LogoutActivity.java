/*
 * Shows a loading dialog with the logout message for three seconds, then clears the stored
 * username, password, session token and reference id and finishes with RESULT_OK.
 */
package com.mivanor.wisepad.sdk.view.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.mivanor.wisepad.sdk.AppResources;
import com.mivanor.wisepad.sdk.customviews.LoadingDialog2;
import com.mivanor.wisepad.sdk.data.AppPreferences;

public class LogoutActivity extends Activity
{
	LoadingDialog2 progressDialog = null;

	private void finishWithResult()
	{
		
		if(progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		try
		{
			AppPreferences.setUserName("");
			AppPreferences.setPassword("");
			AppPreferences.setSessionToken("");
			AppPreferences.setReferenceId("");
		}
		catch (Exception e)
		{
			setResult(RESULT_CANCELED);
		}

		setResult(RESULT_OK);
		finish();
	}
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(AppResources.LayoutRes.logoutActivity);
		
		progressDialog = null;
		progressDialog = new LoadingDialog2(LogoutActivity.this, "", getString(AppResources.StringRes.logoutProgress));
		progressDialog.show();
		
		scheduleFinish();
	}

	private void scheduleFinish()
	{
		// The Handler is created in onCreate on the main thread, so finishWithResult runs on the
		// UI thread 3000 ms after the screen opens.
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				finishWithResult();
			}
		}, 3000L);
	}
}
