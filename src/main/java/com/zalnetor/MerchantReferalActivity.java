/*
 * Collects a merchant referral (name, contact number and extra details), checks it, confirms it in
 * a dialog and sends it to a web service in the background. A submit click runs the checks in
 * onClick, which opens showConfirmDialog, and its Yes button starts ReferralTask when a network is
 * available. ReferralTask builds a pipe-separated request from the stored terminal and merchant
 * ids plus the field text. It stores the reply in serverResponse, and onPostExecute parses it as
 * code|message. Reply code "00" goes to the local showMessageDialog, whose OK button closes the
 * activity; other codes and errors use the AppUtils dialog.
 */
package com.zalnetor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.belrivio.functions.NetworkUtils;
import com.belrivio.functions.PreferenceUtils;
import com.selneno.utils.AppUtils;

public class MerchantReferalActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Matches text made only of digits, including the empty string. onClick uses it to reject
	 * names such as "12345", while "Shop 1" passes.
	 */
	String numericPattern = "^[0-9]*$";
	Button submitButton;
	private RelativeLayout backLayout;
	/**
	 * Written in ReferralTask.doInBackground and read in onPostExecute. It is set to null when the
	 * request throws.
	 */
	private String serverResponse;
	private EditText nameField,mobileField,infoField;
	RelativeLayout rootLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.activityMerchantReferral);
		initViews();
	}

	/**
	 * Looks up and binds the views. It must run after setContentView, because every later handler
	 * reads these fields; only backLayout and submitButton get this activity as their click
	 * listener.
	 */
	private void initViews() {

		rootLayout = (RelativeLayout) findViewById(AppResources.ViewIds.rootLayout);

		backLayout= (RelativeLayout) findViewById(AppResources.ViewIds.backLayout);
		backLayout.setOnClickListener(this);

		submitButton= (Button) findViewById(AppResources.ViewIds.submitButton);
		submitButton.setOnClickListener(this);

		nameField= (EditText) findViewById(AppResources.ViewIds.merchantNameInput);
		nameField.setHint("Enter Merchant Name");

		mobileField= (EditText) findViewById(AppResources.ViewIds.contactNumberInput);
		mobileField.setHint("Enter Contact No");

		infoField= (EditText) findViewById(AppResources.ViewIds.additionalInfoInput);
		infoField.setHint("Enter Additional Information");

	}

	/**
	 * Builds a confirmation dialog with no title that echoes the trimmed field values. Touches
	 * outside it are ignored. Cancelling it, as the back key does, fires the cancel listener and
	 * closes the whole activity. No and the close icon only dismiss it and leave the form
	 * editable, since dismiss does not invoke the OnCancelListener.
	 */
	private void showConfirmDialog()
	{
		final Dialog dialog = new Dialog(MerchantReferalActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(AppResources.LayoutIds.dialogReferralConfirm);
		dialog.setCanceledOnTouchOutside(false);
		((TextView)dialog.findViewById(AppResources.ViewIds.confirmMerchantName)).setText(""+nameField.getText().toString().trim());
		((TextView)dialog.findViewById(AppResources.ViewIds.confirmContactNumber)).setText(""+mobileField.getText().toString().trim());
		TextView infoTextView=(TextView)dialog.findViewById(AppResources.ViewIds.confirmAdditionalInfo);
		ImageView imageClose= (ImageView) dialog.findViewById(AppResources.ViewIds.confirmCloseImage);
		infoTextView.setText(""+infoField.getText().toString().trim());
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			MerchantReferalActivity.this.finish();
			}
		});

		Button dialogYesButton = (Button) dialog.findViewById(AppResources.ViewIds.confirmYesButton);
		Button dialogNoButton = (Button) dialog.findViewById(AppResources.ViewIds.confirmNoButton);

		dialogYesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the connectivity check, so with no network only
				// the no-internet message remains.
				dialog.dismiss();
				if(NetworkUtils.isInternetAvailable(MerchantReferalActivity.this))
				{
					// From Honeycomb on, plain execute() runs tasks one at a time on a shared
					// serial executor. THREAD_POOL_EXECUTOR lets this request run in parallel with
					// other tasks; older versions fall back to execute().
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					{
						new ReferralTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						new ReferralTask().execute();
					}
				}
				else
				{
					AppUtils.showMessageDialog(MerchantReferalActivity.this, ""+ getResources().getString(AppResources.StringIds.noInternetMessage));
				}

			}
		});
		imageClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialogNoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	// Shows a message; pressing OK closes the activity
	public static void showMessageDialog(final AppCompatActivity activity, final String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, 3);
		builder.setCancelable(false);
		Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/Hero.otf");
		TextView body = new TextView(activity);
		body.setText(message);
		body.setTextColor(Color.parseColor("#000000"));
		body.setPadding(10, 28, 10, 10);
		body.setGravity(Gravity.CENTER);
		body.setTextSize(14);

		builder.setView(body);
		builder.setPositiveButton("ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						message.equals("User Already Available!");
						dialog.dismiss();
						activity.finish();
					}
				});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Sends the referral off the UI thread. The String result is always null; the reply travels
	 * through serverResponse instead.
	 */
	private class ReferralTask extends AsyncTask<Void, Integer, String> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A failure to show the progress dialog is swallowed. progressDialog then stays null,
			// and onPostExecute shows nothing except in the no-response case.
			try {
				progressDialog = ProgressDialog.show(MerchantReferalActivity.this, "",
						MerchantReferalActivity.this.getResources().getString(AppResources.StringIds.pleaseWaitMessage), true);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}catch (Exception er) { }

		}

		@Override
		protected String doInBackground(Void... args) {
			try {
				final WebServiceClient serviceclient = new WebServiceClient();
				try {

					// The request is built and sent here on the background thread, so serverResponse is
					// set before onPostExecute reads it.
					// terminal|merchant|name|mobile|mPOS_|version|info
					String param=PreferenceUtils.getTerminalID("PREFERENCE", MerchantReferalActivity.this,
							"TERMINALID", null)+"|"
						+PreferenceUtils.getMerchantID("PREFERENCE", MerchantReferalActivity.this,
										"MERCHANTID", null)+"|"
								+nameField.getText().toString().trim().replace(" ","%20")+"|"
								+mobileField.getText().toString().trim()+"|"+"mPOS"+"_"+"|"+
								WebServiceClient.appVersionTag.trim().replace(" ","%20") +"|"+
								infoField.getText().toString().trim().replace(" ","%20");
					// Spaces in the name, the app version and the info become %20, but the mobile
					// number is sent trimmed and otherwise as typed. For example, a name of "Ram
					// Stores" goes out as Ram%20Stores.
					serverResponse = serviceclient.getDataFromUrl(MerchantReferalActivity.this,param, "Merchantreferral");

				} catch (Exception e11) {
					e11.printStackTrace();
					// Clearing serverResponse sends onPostExecute down the null/empty branch.
					serverResponse = null;
				}
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The literal "No Response From Server" (in any case) dismisses the progress dialog
			// and reports it. A null or empty reply shows the no-internet message only if the
			// network is down now, and otherwise shows nothing. Any other reply is split as
			// code|message.
			if (!"No Response From Server".equalsIgnoreCase(serverResponse)) {
				if (progressDialog != null && progressDialog.isShowing()) {
					if (serverResponse == null || serverResponse.equalsIgnoreCase("")) {
						if (!NetworkUtils.isInternetAvailable(MerchantReferalActivity.this)) {
							AppUtils.showMessageDialog(MerchantReferalActivity.this, "" + getResources().getString(AppResources.StringIds.noInternetMessage));
						}
					} else {
						// Example: "00|Referral saved" splits to ["00","Referral saved"], and code
						// "00" opens the dialog that finishes the activity on OK. "05|Rejected"
						// shows "Rejected" via AppUtils. A reply with no "|" yields one element
						// and the invalid-response message. Fields after the second are ignored.
						String[] str = serverResponse.split("\\|");
						if(str.length>1)
					{
						String terminalcode,terminalmsg;
						terminalcode=str[0];
						terminalmsg=str[1];
						if(terminalcode.equals("00"))
						{
							showMessageDialog(MerchantReferalActivity.this,terminalmsg);
						}
						else
						{
							AppUtils.showMessageDialog(MerchantReferalActivity.this, terminalmsg);
						}

					}
					else
					{
						AppUtils.showMessageDialog(MerchantReferalActivity.this, getResources().getString(AppResources.StringIds.invalidResponseMessage));
					}

					}
					// Inside the showing check, the progress dialog is dismissed only after the
					// result dialog has been created.
					progressDialog.dismiss();
				}
			} else {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				AppUtils.showMessageDialog(MerchantReferalActivity.this, "No response from server");
			}

		}

	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	@Override
	public void onClick(View v) {
		if (v == rootLayout) {
			AppUtils.hideKeyboard(MerchantReferalActivity.this);
		}
		else if(v==backLayout)
		{
			finish();
		}
		else if(v==submitButton)
		{
			// The checks run in order and stop at the first failure. The trimmed name must be
			// present and must not be all digits; the digit test uses the untrimmed text, so "
			// 123" passes. The mobile must not be empty, and the trimmed mobile needs at least 10
			// characters, with no upper limit or digit check. No check reads infoField.
			if(!nameField.getText().toString().trim().equals("")&&nameField.getText().toString().trim().length()>0)
			{
				if(!nameField.getText().toString().matches(numericPattern))
				{
					if(!mobileField.getText().toString().isEmpty())
					{
						// Example: "98765 43210" trims to 11 characters and passes. "   " is not
						// empty but trims to length 0, so it gets the 10-digit message.
						if(mobileField.getText().toString().trim().length()>=10)
						{
							if(!mobileField.getText().toString().trim().isEmpty())
							{
								showConfirmDialog();
							}
							else
							{
								AppUtils.showMessageDialog(MerchantReferalActivity.this, "Please enter addional information");
							}
						}
						else
						{
							AppUtils.showMessageDialog(MerchantReferalActivity.this, "Please enter 10 digit mobile number");
						}
					}
					else
					{
						AppUtils.showMessageDialog(MerchantReferalActivity.this, "Please enter mobile number");
					}
				}
				else
				{
					AppUtils.showMessageDialog(MerchantReferalActivity.this, "You cann't enter number in name field");
				}
			}
			else
			{
				AppUtils.showMessageDialog(MerchantReferalActivity.this, "Please Enter Name");
			}
		}
	}
}
