/*
 * Fetches the EMI plans offered for a card's first six digits and amount, lists them with one
 * selectable row, and launches the card sale activity with the chosen plan. onCreate reads the
 * caller's extras and calls initViews, which requests the plan details. EmiResponseListener then
 * fills the list and wires the row click and pay button. selectedPosition is shared between the
 * click handler and the adapter, which redraws the checked row from it. The sale result (request
 * 4040014), or the signature screen's result (request 4040013) when a signature is required, is
 * passed back to the caller before this activity finishes.
 */
package com.mivanor.wisepad.sdk.view.cardsale;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivanor.wisepad.sdk.AppResources.ColorRes;
import com.mivanor.wisepad.sdk.AppResources.IdRes;
import com.mivanor.wisepad.sdk.AppResources.LayoutRes;
import com.mivanor.wisepad.sdk.AppResources.StringRes;
import com.mivanor.wisepad.sdk.MSWisepadController;
import com.mivanor.wisepad.sdk.customviews.LoadingDialog;
import com.mivanor.wisepad.sdk.data.AppPreferences;
import com.mivanor.wisepad.sdk.data.EMIData;
import com.mivanor.wisepad.sdk.data.EMITransactionDetailsResponseData;
import com.mivanor.wisepad.sdk.data.MSDataStore;
import com.mivanor.wisepad.sdk.data.WisepadSdkState;
import com.mivanor.wisepad.sdk.listeners.MSWisepadControllerResponseListener;

import java.util.ArrayList;

import sdk.mswipe.MessageUtil;

public class MSEmiListView extends Activity {

	ListView emiListView = null;
	ImageButton payButton = null;
	LinearLayout cancelLayout = null;
	/**
	 * These four strings and notes are overwritten in onCreate with the raw extras, so they become
	 * null when the caller omits a key.
	 */
	String cardFirstSixDigits = "";
	String amount = "";
	String mobileNumber = "";
	String receipt = "";
	String notes = "";
	private boolean production;
	private boolean signatureRequired = false;
	LoadingDialog progressDialog;
	/**
	 * The four selected* fields are copied from the tapped EMIData row and forwarded as the card
	 * sale's emi extras.
	 */
	private String selectedEmiPeriod;
	private String selectedBankCode;
	private String selectedEmirate;
	private String selectedEmiAmount;
	/**
	 * -1 means no plan has been chosen; the pay button refuses to start a sale until a row is
	 * tapped.
	 */
	int selectedPosition = -1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		super.onActivityResult(requestCode, resultCode, data);
		// result of the EMI card sale
		if(requestCode== 4040014){
			boolean status = data.getBooleanExtra("status", false);
			String statusMessage = data.getStringExtra("statusMessage");
			if(resultCode==RESULT_OK)
			{
				// With a signature required, a successful sale is not returned yet: its response
				// data goes to the signature screen, and this activity stays open until that
				// screen reports back.
				if(signatureRequired){
					Intent i = new Intent(MSEmiListView.this,MSCardSaleSignatureActivity.class);
					i.putExtra("Title", "emi sale");
					i.putExtra("cardSaleResponseData", data.getSerializableExtra("cardSaleResponseData"));
					startActivityForResult(i, 4040013);
				}else{
					// Without a signature step, the sale's extras are copied one by one into a
					// fresh intent, titled "emi sale", for the caller.
					String rrNo = data.getExtras().getString("RRNo");
					String authCode = data.getExtras().getString("AuthCode");
					String tvr = data.getExtras().getString("TVR");
					String tsi = data.getExtras().getString("TSI");
					String receiptDetail = data.getExtras().getString("receiptDetail");
					
					Intent returnIntent = new Intent();
					returnIntent.putExtra("status", status);
					returnIntent.putExtra("statusMessage",statusMessage);
					returnIntent.putExtra("Title", "emi sale");
					returnIntent.putExtra("RRNo",rrNo);
					returnIntent.putExtra("AuthCode",authCode);
					returnIntent.putExtra("TVR", tvr);
					returnIntent.putExtra("TSI", tsi);
					returnIntent.putExtra("receiptDetail", receiptDetail);
					
					setResult(RESULT_OK, returnIntent);
					finish();
				}
			}
			else
			{
				Intent returnIntent = new Intent();
				returnIntent.putExtra("status", status);
				returnIntent.putExtra("statusMessage",statusMessage);
				returnIntent.putExtra("errMsg",data.getExtras().getString("errMsg"));
				returnIntent.putExtra("errNo", data.getExtras().getString("errNo"));
				
				setResult(resultCode, data);
				finish();
			}
		// result of the signature screen
		}else if(requestCode==4040013){
			// Both outcomes hand the signature screen's own result code and intent straight back
			// to the caller.
			if(resultCode==RESULT_OK)
			{
				setResult(resultCode, data);
				finish();
			}else{
				setResult(resultCode, data);
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutRes.emiListLayout);
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		
		RelativeLayout rootLayout=(RelativeLayout)findViewById(IdRes.rootLayout);
		rootLayout.setBackgroundColor(getResources().getColor(ColorRes.emiBackground));
		
		TextView titleText=(TextView)findViewById(IdRes.titleText);
		titleText.setText("emi sale");
		
		// Extra keys must match the caller's exactly, including "reciept", which is forwarded
		// under the same spelling.
		signatureRequired = getIntent().getBooleanExtra(
				"isSignatureRequired", false);
		cardFirstSixDigits = getIntent().getStringExtra("cardFirstSixDigit");
		amount = getIntent().getStringExtra("emiAmount");
		mobileNumber = getIntent().getStringExtra("mobileNumber");
		receipt = getIntent().getStringExtra("reciept");
		notes = getIntent().getStringExtra("notes");
		production = getIntent().getBooleanExtra("production", false);
		initViews();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the screen as a cancellation with the cancelled message and returns true, so
		// the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent returnIntent = new Intent();
			returnIntent.putExtra("status", false);
			returnIntent.putExtra("statusMessage",
					getString(StringRes.cancelledMessage));
			returnIntent.putExtra("errMsg",
					getString(StringRes.cancelledMessage));
			setResult(RESULT_CANCELED, returnIntent);
			finish();
			return true; // Consumed
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initViews() {
		emiListView = (ListView) findViewById(IdRes.emiListView);
		payButton = (ImageButton) findViewById(IdRes.payButton);
		cancelLayout = (LinearLayout) findViewById(IdRes.cancelLayout);
		cancelLayout.setVisibility(View.VISIBLE);
		// Tapping cancel ends the screen like the back key but also sets errNo to 0.
		cancelLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("status", false);
				returnIntent.putExtra("statusMessage",
						getString(StringRes.cancelledMessage));
				returnIntent.putExtra("errMsg",
						getString(StringRes.cancelledMessage));
				returnIntent.putExtra("errNo", 0);
				setResult(RESULT_CANCELED, returnIntent);
				finish();
			}
		});
		// The fetch starts only after the list and pay button are found, because the response
		// listener uses both.
		requestEmiDetails();
	}

	/**
	 * Shows a loading dialog, gets the shared controller for the stored gateway environment and
	 * network source, and asks it for EMI details using the stored reference id and session token.
	 * The answer arrives in EmiResponseListener, which closes the dialog.
	 */
	public void requestEmiDetails() {

		try {
			progressDialog = new LoadingDialog(MSEmiListView.this, "");
			progressDialog.show();
			MSWisepadController wisepadController = MSWisepadController
					.getSharedMSWisepadController(MSEmiListView.this,
							AppPreferences.getGatewayEnvironment(), AppPreferences.getNetworkSource(), null);
			wisepadController.getEMISaleTrxDetails(AppPreferences.getReferenceId(),
					AppPreferences.getSessionToken(), cardFirstSixDigits, amount,
					new EmiResponseListener());
		} catch (Exception e) {
			// The null check covers a failure while the dialog itself was being built; any
			// exception here is reported with the fixed "data decryption error" text.
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
			showFailureAndReturn("data decryption error");
		}
	}

	/**
	 * The activity finishes only when the dialog's close button is tapped, returning
	 * RESULT_CANCELED with the reason as both statusMessage and errMsg.
	 */
	private void showFailureAndReturn(final String reason) {
		final Dialog dialog = MessageUtil.createDialog(MSEmiListView.this,
				"", reason,MessageUtil.DialogType.CUSTOM_DLG_TYPE_RETURN_DLG_INFO);
		RelativeLayout closeButton = (RelativeLayout)dialog.findViewById(IdRes.dialogCloseButton);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				Intent returnIntent = new Intent();
				returnIntent.putExtra("status", false);
				returnIntent.putExtra("statusMessage", reason);
				returnIntent.putExtra("errMsg", reason);
				setResult(RESULT_CANCELED, returnIntent);
				finish();
			}
		});
		dialog.show();
	}

	class EmiResponseListener implements MSWisepadControllerResponseListener {

		@Override
		public void onReponseData(MSDataStore msDataStore) {
			// The dialog is dismissed before the type check, so it closes for any response. A
			// response of another type is otherwise ignored, and the list stays empty.
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
			if (msDataStore instanceof EMITransactionDetailsResponseData) {
				final EMITransactionDetailsResponseData emiTxtDetailsResponseData = (EMITransactionDetailsResponseData) msDataStore;
				// A false status shows the server's failure reason and ends the screen once the
				// dialog is closed.
				if (emiTxtDetailsResponseData.getResponseStatus()) {
					final ArrayList<EMIData> emiTxtList = emiTxtDetailsResponseData
							.getEmiTxtArrayListData();

					final EmiListAdapter adapter = new EmiListAdapter(
							MSEmiListView.this, emiTxtList);
					emiListView.setAdapter(adapter);
					emiListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(
										AdapterView<?> parent,
										View view,
										int position, long id) {
									// Stores the tapped index and copies that plan's fields, then
									// notifyDataSetChanged redraws the rows so the checkbox moves
									// to the new position.
									selectedPosition = position;
									selectedEmiPeriod = emiTxtList
											.get(position).emiPeriod;
									selectedBankCode = emiTxtList
											.get(position).bankCode;
									selectedEmirate = emiTxtList.get(position).emiRate;
									selectedEmiAmount = emiTxtList
											.get(position).emiAmount;
									adapter.notifyDataSetChanged();
								}
							});
					payButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// No row tapped yet, so only a prompt is shown and nothing is
							// launched.
							if(selectedPosition==-1){
								MessageUtil.showMessage(MSEmiListView.this,
										"pay", "please select an option");
							}else{
								// Uses the caller's title if it is non-empty, otherwise "emi
								// sale".
								final String title = getIntent()
										.getStringExtra("title");
								Intent intent = new Intent(
										MSEmiListView.this,
										MSCardSaleActivity.class);
								intent.putExtra("isEmiSale", true);
								intent.putExtra("cardFirstSixDigit",
										cardFirstSixDigits);
								// The amount read from "emiAmount" is forwarded under the key
								// "amount".
								intent.putExtra("amount", amount);
								intent.putExtra("mobileNumber", mobileNumber);
								intent.putExtra("reciept", receipt);
								intent.putExtra("notes", notes);
								intent.putExtra("production", production);
								if (title != null && title.length() > 0) {
									intent.putExtra("title", title);
								} else {
									intent.putExtra("title", "emi sale");
								}
								intent.putExtra("emirate", selectedEmirate);
								intent.putExtra("emiamount", selectedEmiAmount);
								intent.putExtra("emiperiod", selectedEmiPeriod);
								intent.putExtra("emibankcode", selectedBankCode);
								// Re-reads the flag from this activity's intent; it holds the same
								// value that signatureRequired got in onCreate.
								intent.putExtra("isSignatureRequired",getIntent().getBooleanExtra(
										"isSignatureRequired", false));
								// Its result comes back to onActivityResult under request code
								// 4040014.
								startActivityForResult(intent,4040014);
							}
						}
					});
				}else{
					showFailureAndReturn(emiTxtDetailsResponseData.getResponseFailureReason());
				}

			}
		}

	}

	/**
	 * Shows one row per EMIData entry. The row click handler reads the list directly, so getItem
	 * and getItemId are not relied on.
	 */
	public class EmiListAdapter extends BaseAdapter {

		ArrayList<EMIData> emiList = null;
		Context context;

		public EmiListAdapter(Context context, ArrayList<EMIData> list) {
			emiList = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return emiList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			View v = convertView;
			// Reuses a recycled row when one is given and inflates a new one only when convertView
			// is null.
			if (v == null)
				v = LayoutInflater.from(context).inflate(
						LayoutRes.emiListItemLayout, null);

			EMIData emiData = emiList.get(position);
			TextView periodText = (TextView) v.findViewById(IdRes.periodText);
			TextView feeText = (TextView) v.findViewById(IdRes.feeText);
			TextView rateText = (TextView) v.findViewById(IdRes.rateText);
			TextView totalText = (TextView) v.findViewById(IdRes.totalText);
			TextView interestText = (TextView) v
					.findViewById(IdRes.interestText);

			CheckBox selectCheckBox = (CheckBox) v
					.findViewById(IdRes.selectCheckBox);

			// The checkbox is set on every bind because a recycled row still carries the previous
			// row's checked state.
			if (selectedPosition == position) {
				selectCheckBox.setChecked(true);
			} else {
				selectCheckBox.setChecked(false);
			}

			if (emiList.get(position) != null) {

				// For example, emiPeriod "6" shows "6 months", and with currency code "INR" an
				// emiAmount of "1000" shows "INR 1000".
				periodText.setText(emiData.emiPeriod + " months");
				rateText.setText(emiData.emiRate + " %");
				feeText.setText(WisepadSdkState.currencyCode +" "+ emiData.emiAmount);
				interestText.setText(emiData.interestRate + " %");
				totalText.setText(WisepadSdkState.currencyCode +" "+ emiData.totalAmount);

			}
			return v;
		}

	}
}
