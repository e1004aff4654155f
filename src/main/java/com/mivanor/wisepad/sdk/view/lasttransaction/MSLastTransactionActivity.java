/*
 * Fetches the most recent transaction for the stored session and shows it in a details layout.
 * onCreate shows a progress dialog and calls requestTransactionDetails, which asks the shared
 * controller for the details using the saved reference id and session token.
 * LastTransactionResponseListener receives the answer, dismisses the dialog, stores the response
 * in transactionData and either calls showTransactionDetails or finishes with RESULT_CANCELED and
 * the server's reason. Once details are shown, the Done button and the back key both finish with
 * RESULT_OK, status true and empty messages.
 */
package com.mivanor.wisepad.sdk.view.lasttransaction;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivanor.wisepad.sdk.AppResources;
import com.mivanor.wisepad.sdk.MSWisepadController;
import com.mivanor.wisepad.sdk.data.AppPreferences;
import com.mivanor.wisepad.sdk.data.LastTransactionResponseData;
import com.mivanor.wisepad.sdk.data.MSDataStore;
import com.mivanor.wisepad.sdk.data.WisepadSdkState;
import com.mivanor.wisepad.sdk.listeners.MSWisepadControllerResponseListener;

public class MSLastTransactionActivity extends Activity 
{
	
	/**
	 * Starts as an empty object and is replaced by the response in the listener;
	 * showTransactionDetails reads it only after a successful response.
	 */
	private LastTransactionResponseData transactionData = new LastTransactionResponseData();
	ProgressDialog progressDialog = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.lastTransactionActivity);
		
		progressDialog = null;
		progressDialog = new ProgressDialog(MSLastTransactionActivity.this);
		progressDialog.show();
		
		requestTransactionDetails();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    // Back always counts as normal completion, even while the request is still pending, so the
	    // caller gets RESULT_OK rather than a cancellation.
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	/**
	       	 * Sending Response Intents.
	    	 **/
			Intent data = new Intent();
			data.putExtra("status", true);
			data.putExtra("statusMessage", "");
			data.putExtra("errMsg", "");
			setResult(Activity.RESULT_OK, data);
			finish();
	    	
	       return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	private void showTransactionDetails() 
	{
		try
		{
			// One try covers the whole method: if any lookup or getter fails, for example a getter
			// returning null before toLowerCase, the stack trace is printed and the fields filled
			// so far stay on screen.
			RelativeLayout transactionDetailsLayout = (RelativeLayout)findViewById(AppResources.IdRes.lastTransactionDetails);
			// The details layout is made visible here, only after a successful response.
			transactionDetailsLayout.setVisibility(View.VISIBLE);
		
			TextView title = (TextView)findViewById(AppResources.IdRes.topBarTitle);
			title.setText(getResources().getString(AppResources.StringRes.lastTransactionTitle));
		
			TextView transactionStatus = (TextView)findViewById(AppResources.IdRes.trxStatus);
			// The status is lowercased before display, and the colour test ignores case:
			// "APPROVED" shows as "approved" in the approved colour, while any other value,
			// including an empty string, gets the declined colour.
			String trxStatus = transactionData.getTrxStatus().toLowerCase();
			transactionStatus.setText(trxStatus);
			
			if(trxStatus.equalsIgnoreCase("approved"))
			{
				transactionStatus.setTextColor(getResources().getColor(AppResources.ColorRes.trxApproved));
			}
			else
			{
				transactionStatus.setTextColor(getResources().getColor(AppResources.ColorRes.trxDeclined));
			}
		
			/** Transaction Details **/
		
			TextView transactionAmount = (TextView)findViewById(AppResources.IdRes.trxAmount);
			// The amount is prefixed with the currency code kept in WisepadSdkState, so a code
			// "XYZ" and amount "10.00" display as "XYZ 10.00".
			transactionAmount.setText(WisepadSdkState.currencyCode + " " +transactionData.getTrxAmount());
		
			TextView transactionDateText = (TextView)findViewById(AppResources.IdRes.trxDate);
			// Every text field below is shown in lowercase, including card holder name and
			// reference numbers.
			transactionDateText.setText(transactionData.getTrxDate().toLowerCase());
		
			TextView transactionTypeText = (TextView)findViewById(AppResources.IdRes.trxType);
			transactionTypeText.setText(transactionData.getTrxType().toLowerCase().toLowerCase());
		
			/** Card Details **/
		
			TextView cardHolderNameText = (TextView)findViewById(AppResources.IdRes.cardHolderName);
			cardHolderNameText.setText(transactionData.getCardHolderName().toLowerCase());
		
			TextView cardLast4Text = (TextView)findViewById(AppResources.IdRes.cardLastFourDigits);
			cardLast4Text.setText(transactionData.getCardLastFourDigits().toLowerCase());
			
			TextView authNo = (TextView)findViewById(AppResources.IdRes.authNo);
			authNo.setText(transactionData.getAuthNo().toLowerCase());
		
			TextView rrnText = (TextView)findViewById(AppResources.IdRes.rrNo);
			rrnText.setText(transactionData.getRRNo().toLowerCase());
		
			TextView stanNo = (TextView)findViewById(AppResources.IdRes.stanNo);
			stanNo.setText(transactionData.getStanNo().toLowerCase());
		
			TextView voucherNo = (TextView)findViewById(AppResources.IdRes.voucherNo);
			voucherNo.setText(transactionData.getVoucherNo().toLowerCase());
		
			TextView statusMessage = (TextView)findViewById(AppResources.IdRes.terminalMessage);
			statusMessage.setText(transactionData.getTerminalMessage().toLowerCase());
		
			TextView notes = (TextView)findViewById(AppResources.IdRes.trxNotes);
			notes.setText(transactionData.getTrxNotes().toLowerCase());
					
			ImageButton doneButton = (ImageButton)findViewById(AppResources.IdRes.doneButton);
			// The Done button returns the same RESULT_OK result as the back key.
			doneButton.setOnClickListener(new View.OnClickListener() 
			{
			
				public void onClick(View arg0)
				{
				
					/**
			    	   * Sending Response Intents.
					 **/
					Intent data = new Intent();
					data.putExtra("status", true);
					data.putExtra("statusMessage", "");
					data.putExtra("errMsg", "");
					setResult(Activity.RESULT_OK, data);
					finish();
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void requestTransactionDetails() 
	{
		try 
		{
			MSWisepadController controller = MSWisepadController.getSharedMSWisepadController(MSLastTransactionActivity.this, AppPreferences.getGatewayEnvironment(), AppPreferences.getNetworkSource(), null);
			// The request runs asynchronously; its answer arrives in
			// LastTransactionResponseListener.
			controller.getLastTransactionDetails(AppPreferences.getReferenceId(), AppPreferences.getSessionToken(), new LastTransactionResponseListener());
		} 
		catch (Exception e) 
		{
			// If the request cannot be started, the activity finishes at once with RESULT_CANCELED
			// and the generic failure text.
			Intent data = new Intent();
			data.putExtra("status", false);
			data.putExtra("statusMessage", getString(AppResources.StringRes.lastTransactionFailed));
			data.putExtra("errMsg", getString(AppResources.StringRes.lastTransactionFailed));
			setResult(Activity.RESULT_CANCELED, data);
			finish();
		}
	}
	
	/**
	 * Receives the last transaction details.
	 */
	class LastTransactionResponseListener implements MSWisepadControllerResponseListener
	{

		public void onReponseData(MSDataStore responseSdkState) 
		{
			if(progressDialog != null)
			{
			progressDialog.dismiss();
			progressDialog = null;
			}
			// The cast expects a LastTransactionResponseData from this request; the response
			// replaces the empty placeholder so showTransactionDetails can read it.
			transactionData = (LastTransactionResponseData)responseSdkState;
			
			boolean status = transactionData.getResponseStatus();
			
			if(status == true)
			{
				showTransactionDetails();
			}
			else if(status == false)
			{
				// A failed response closes the screen without showing details, passing the
				// server's failure reason in both message extras.
				Intent data = new Intent();
				data.putExtra("status", false);
				data.putExtra("statusMessage", transactionData.getResponseFailureReason());
				data.putExtra("errMsg", transactionData.getResponseFailureReason());
				setResult(Activity.RESULT_CANCELED, data);
				finish();
			}
		}


	}

}
