/*
 * Runs a password change as soon as the screen opens and hands the outcome back to the calling
 * activity. onCreate shows a progress dialog and calls startPasswordChange, which reads the old
 * and new passwords from the launching intent and sends them, with the stored reference id and
 * session token, to the shared controller. The controller answers through
 * ChangePinResponseListener, which dismisses the dialog, resets the local login session on success
 * and finishes with status, statusMessage and errMsg extras.
 */
package com.mivanor.wisepad.sdk.view.changepin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.mivanor.wisepad.sdk.AppResources;
import com.mivanor.wisepad.sdk.MSWisepadController;
import com.mivanor.wisepad.sdk.data.AppPreferences;
import com.mivanor.wisepad.sdk.data.ChangePasswordResponseData;
import com.mivanor.wisepad.sdk.data.LoginSessionManager;
import com.mivanor.wisepad.sdk.data.MSDataStore;
import com.mivanor.wisepad.sdk.listeners.MSWisepadControllerResponseListener;

public class MSChangePinActivity extends Activity 
{
	ProgressDialog progressDialog = null;
	String originalPassword = "";
	String newPassword = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.changePinActivity);
		
		progressDialog = null;
		progressDialog = new ProgressDialog(MSChangePinActivity.this);
		progressDialog.show();
		
		startPasswordChange();
	}

	private void startPasswordChange() 
	{
		// A missing extra becomes an empty string, so the controller never gets a null password;
		// the key is read exactly as spelled here, so callers must use the same spelling.
		originalPassword = getIntent().getStringExtra("orignalPassword") == null ? "" : getIntent().getStringExtra("orignalPassword");
		newPassword =  getIntent().getStringExtra("newPassword") != null ? getIntent().getStringExtra("newPassword") : "";
		
		try 
		{
			MSWisepadController controller = MSWisepadController.getSharedMSWisepadController(MSChangePinActivity.this, AppPreferences.getGatewayEnvironment(), AppPreferences.getNetworkSource(), null);
			// The call only starts the request; the activity stays open until the listener
			// finishes it.
			controller.changePassword(AppPreferences.getReferenceId() ,AppPreferences.getSessionToken(), originalPassword, newPassword, new ChangePinResponseListener());
		} 
		catch (Exception e) 
		{
			// If the controller cannot be obtained or the request cannot be sent, the activity
			// finishes at once with RESULT_CANCELED and the generic failure text in both message
			// extras.
			Intent data = new Intent();
			data.putExtra("status", false);
			data.putExtra("statusMessage", getString(AppResources.StringRes.changePinFailed));
			data.putExtra("errMsg", getString(AppResources.StringRes.changePinFailed));
			setResult(Activity.RESULT_CANCELED, data);
			finish();
		}
	}
	
	class ChangePinResponseListener implements MSWisepadControllerResponseListener
	{

		public void onReponseData(MSDataStore responseSdkState) 
		{
			// Clearing the field after dismissing means a second callback cannot dismiss the same
			// dialog twice.
			if(progressDialog != null)
			{
			progressDialog.dismiss();
			progressDialog = null;
			}
			// The cast expects the controller to deliver a ChangePasswordResponseData for this
			// request; any other type throws ClassCastException.
			ChangePasswordResponseData response = (ChangePasswordResponseData)responseSdkState;
			
			if(response.getResponseStatus() == true)
			{
				
				/**
				 * Logging out on success of changing password.
				 **/
				LoginSessionManager manager  = new LoginSessionManager(MSChangePinActivity.this);
				try
				{
					// A failure while resetting the session is ignored so the caller still
					// receives the success result.
					manager.resetSession();
				}
				catch (Exception e) 
				{
				}
				
				/**
				 * setting result and return OK
				 **/
				Intent data = new Intent();
				data.putExtra("status", true);
				data.putExtra("statusMessage", getString(AppResources.StringRes.changePinSuccess));
				data.putExtra("errMsg", getString(AppResources.StringRes.changePinSuccess));
				data.putExtra("sessionTokeniser", response.getSessionTokeniser());
				setResult(RESULT_OK, data);
				finish();
			}
			else
			{
				Intent data = new Intent();
				data.putExtra("status", false);
				// On failure the server's reason is used for both statusMessage and errMsg.
				data.putExtra("statusMessage", response.getResponseFailureReason());
				data.putExtra("errMsg", response.getResponseFailureReason());
				setResult(Activity.RESULT_CANCELED, data);
				finish();
			}
		}
	}
}
