/*
 * Runs a screen that creates or updates a value loyalty program from a name, a two-decimal amount
 * and a start and end date. A click on save checks the inputs, then builds a pipe-separated
 * message and sends it over TCP with request code 101 for create or 102 for update. The reply
 * comes back through setResponseCallback, which picks the matching handler by that code, and the
 * handler shows a dialog on the UI thread. The launching intent must carry a string extra
 * "Update"; the value "ValueUpdate" fills the form from a RewardModel extra. onClick copies the
 * view texts into fields that the send methods then read, so a request is built only from what the
 * most recent click captured.
 */
package com.lantavel.loyaltyapp.loyalty_main;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lantavel.loyaltyapp.database2.DatabaseManager;
import com.belrivio.functions.CommonUtils2;
import com.belrivio.functions.PrefsHelper;
import com.zalnetor.AppResources;
import com.zalnetor.WebServiceClient;
import com.telmelio.TcpActionRequest;
import com.telmelio.responseCallback;
import com.selneno.utils.EditTextAlwaysLast;
import com.selneno.utils.OfflineTxnFileUtils;

import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Handles clicks for its own buttons and layouts, and implements responseCallback so that
 * TcpActionRequest can hand its result back to this activity.
 */
public class Value extends Activity implements View.OnClickListener,responseCallback
{
	private String terminalId;
	private String merchantId;
	SQLiteDatabase database;

	LinearLayout detailsLayout, startDateLayout, endDateLayout;
	EditText programNameInput;
	Button saveButton,backButton;

	EditTextAlwaysLast amountInput;

	TextView startDateView,endDateView,titleView;

	RelativeLayout rootLayout, contentLayout,backLayout;

	/**
	 * These hold the date a picker opens on. month is zero-based, as Calendar.MONTH returns it;
	 * each date click overwrites all three with today.
	 */
	private int	 year, month, day;

	Date today, startDate, endDate;
	/**
	 * onClick fills these from the views on every click, and sendCreateRequest and
	 * sendUpdateRequest read them afterwards; logTag is set here and never changed.
	 */
	String startDateText,endDateText,
			amountText,programName, responseText,
			message, statusCode, programCode,logTag = "Value";
	/**
	 * The mode comes from the intent's "Update" extra; only "ValueUpdate", compared without case,
	 * selects update behaviour.
	 */
	private String updateMode;
	/**
	 * This is reset to 0 on every click and sent as a separate field in both messages.
	 */
	int sequence;
	SimpleDateFormat dateFormat;
	/**
	 * The program being edited, read from the "RewardModel" extra; its code, name, value and dates
	 * are used only in update mode.
	 */
	private RewardModel rewardModel;
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		new com.lantavel.loyaltyapp.database2.DatabaseManager(Value.this);
		com.lantavel.loyaltyapp.database2.DatabaseManager.getDatabaseInstance();

		// This is read before initViews because initViews branches on updateMode, and that
		// comparison needs it set.
		updateMode = getIntent().getExtras().getString("Update");

		new com.lantavel.loyaltyapp.database2.DatabaseManager(this);
		database = com.lantavel.loyaltyapp.database2.DatabaseManager.getDatabaseInstance();

		// The layout must be set before any findViewById call in this method or in initViews.
		setContentView(AppResources.LayoutIds.valueActivity);
		dateFormat = new SimpleDateFormat("dd-MM-yyyy");

		backLayout = (RelativeLayout) findViewById(AppResources.ViewIds.backLayout);
		backLayout.setOnClickListener(this);
		initViews();
		initCurrentDate();
		// Both ids are read with a null default, and each is placed into every request message as
		// its own field.
		terminalId = PrefsHelper.getTerminalID("PREFERENCE", this, "TERMINALID", null);
		merchantId = PrefsHelper.getMerchantID("PREFERENCE", this, "MERCHANTID", null);
	}

	private void initCurrentDate()
	{
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
	}
	private void initViews()
	{
		rewardModel=(RewardModel)getIntent().getSerializableExtra("RewardModel");
		rootLayout = (RelativeLayout) findViewById(AppResources.ViewIds.rootLayout);
		rootLayout.setOnClickListener(this);

		contentLayout = (RelativeLayout) findViewById(AppResources.ViewIds.contentLayout);
		contentLayout.setVisibility(View.VISIBLE);

		detailsLayout = (LinearLayout) findViewById(AppResources.ViewIds.detailsLayout);
		detailsLayout.setVisibility(View.GONE);

		titleView = (TextView) findViewById(AppResources.ViewIds.titleText);
		titleView.setText("Create Value Program");
		startDateView = (TextView) findViewById(AppResources.ViewIds.startDateText);
		endDateView = (TextView) findViewById(AppResources.ViewIds.endDateText);
		amountInput = (EditTextAlwaysLast) findViewById(AppResources.ViewIds.amountInput);
		programNameInput = (EditText) findViewById(AppResources.ViewIds.programNameInput);

		// Uses the device locale's decimal separator, so the amount field shows a comma in locales
		// that use one and a dot otherwise.
		final DecimalFormatSymbols df = new DecimalFormatSymbols(getResources().getConfiguration().locale);
		final char dotSymbol = df.getDecimalSeparator();

		// Accepts one to seven digits, the separator and exactly two digits. For example,
		// "1234.56" matches, while "0.005" and "12345678.00" do not.
		amountPattern = Pattern.compile("^(\\d{1,7}[" + dotSymbol + "]\\d{2}){1}$");
		// Matches text that has one or more leading zeros before at least one more digit, such as
		// "05.00". Such text is reformatted even though it also fits amountPattern; a lone "0.05"
		// does not match.
		leadingZeroPattern = Pattern.compile("^([0]+\\d{1,6}[" + dotSymbol + "]\\d{2})$");

		// Seeds the field with zero in the two-decimal format, so the watcher starts from a
		// well-formed value.
		if (amountInput.getText().toString().equals(""))
		{
			amountInput.setText("0" + dotSymbol + "00");
		}
		amountInput.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// reformat the input as a fixed two-decimal amount
				if (!s.toString().matches(amountPattern.toString()) || s.toString().matches(leadingZeroPattern.toString()))
				{
					String userInput = s.toString().replaceAll("[^\\d]", "");
					StringBuilder cashAmountBuilder = new StringBuilder(userInput);

					// Leading zeros are stripped only while more than three digits remain, so at
					// least one digit always stays before the separator.
					while (cashAmountBuilder.length() > 3 && cashAmountBuilder.charAt(0) == '0')
					{
						cashAmountBuilder.deleteCharAt(0);
					}
					while (cashAmountBuilder.length() < 3)
					{
						cashAmountBuilder.insert(0, '0');
					}
					cashAmountBuilder.insert(cashAmountBuilder.length() - 2, dotSymbol);
					// setText fires afterTextChanged again. For up to seven integer digits the
					// rebuilt text matches amountPattern and not leadingZeroPattern, so the second
					// pass only moves the cursor.
					amountInput.setText(cashAmountBuilder.toString());

				}
				// Keeps the cursor at the end so that new digits always enter from the right, as
				// the shifting in the trace above assumes.
				amountInput.setSelection(amountInput.getText().length());
			}

		});

		saveButton = (Button) findViewById(AppResources.ViewIds.saveButton);
		saveButton.setOnClickListener(this);


		backButton = (Button) findViewById(AppResources.ViewIds.backButton);
		backButton.setOnClickListener(this);

		startDateLayout = (LinearLayout) findViewById(AppResources.ViewIds.startDateLayout);
		startDateLayout.setOnClickListener(this);

		endDateLayout = (LinearLayout) findViewById(AppResources.ViewIds.endDateLayout);
		endDateLayout.setOnClickListener(this);

		if(updateMode.equalsIgnoreCase("ValueUpdate"))
		{
			titleView.setText("Update Value Program");
			rewardModel=(RewardModel)getIntent().getSerializableExtra("RewardModel");
			programNameInput.setText(rewardModel.getProgdesc());
			String value = rewardModel.getValue();
			// Pads a whole number or a one-digit fraction to two decimals so the amount fits the
			// watcher's format, e.g. "12" becomes "12.00" and "12.5" becomes "12.50".
			if (!value.contains(".")) {
				value += ".00";
			}
			String dmValue = value.split("\\.")[1];
			if(dmValue.length() == 1) {
				value += "0";
			}
			// The padding above uses '.', whatever the locale. In a comma locale the watcher then
			// rewrites it, so "12.50" fails the pattern, becomes the digits "1250" and is shown as
			// "12,50".
			amountInput.setText(value);
			startDateView.setText(rewardModel.getFromdate());
			endDateView.setText(rewardModel.getTodate());
		}
	}


	/**
	 * Both patterns are built in initViews, once the locale's separator is known; the watcher
	 * reads them on every edit.
	 */
	private Pattern amountPattern;
	private Pattern leadingZeroPattern;

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context so that the Calligraphy library can apply its fonts to the views
		// this activity inflates.
		super.attachBaseContext(new CalligraphyContextWrapper(newBase));
	}

	@Override
	public void onBackPressed() {
		// Always opens ProgramType after the default back handling, whatever the mode, unlike the
		// on-screen back button, which chooses by mode.
		super.onBackPressed();
		this.startActivity(new Intent(this, ProgramType.class));
		finish();
	}

	@Override
	public void onClick(View v)
	{
		amountText=amountInput.getText().toString();
		startDateText=startDateView.getText().toString();
		endDateText=endDateView.getText().toString();
		programName=programNameInput.getText().toString();
		sequence=0;
		try {
			// If a date view is empty, parse throws and the remaining parses in this block are
			// skipped. The save path checks for empty date texts before it compares any of these
			// dates.
			startDate=dateFormat.parse(startDateView.getText().toString());
			endDate=dateFormat.parse(endDateView.getText().toString());
			// Today's date is formatted afresh on each click and parsed back, which drops the time
			// of day, so a start or end date equal to today is not counted as before today.
			today=dateFormat.parse(dateFormat.format(new Date()));

		} catch (ParseException e) {
			e.printStackTrace();
		}
		int id = v.getId();
		if (id == AppResources.ViewIds.rootLayout) {
				OfflineTxnFileUtils.hideKeyboardDirect(this);
		} else if (id == AppResources.ViewIds.saveButton) {

				if(programNameInput.getText().toString().isEmpty()){
					String message="Please enter program name";
					OfflineTxnFileUtils.showMessageDialog(Value.this, message);
				} else {
					// An amount of exactly "0.00" (with the locale's decimal separator) is the
					// watcher's empty state and counts as no amount entered.
					if (amountInput.getText().toString().equals("0" + new DecimalFormatSymbols(getResources().getConfiguration().locale).getDecimalSeparator() + "00"))
					{
						String message = "Please enter amount";
						OfflineTxnFileUtils.showMessageDialog(Value.this, message);
					} else {
						if (amountInput.getText().toString().trim() != null && amountInput.getText().toString().trim().length() > 0)
						{
							if (startDateView.getText().toString().equals(""))
							{
								String message = "Please select start date";
								OfflineTxnFileUtils.showMessageDialog(Value.this, message);
							} else {
								if (endDateView.getText().toString().equals(""))
								{
									String message = "Please select end date";
									OfflineTxnFileUtils.showMessageDialog(Value.this, message);
								} else {
									// Both dates must be today or later; today is taken at the
									// click.
									if (endDate.before(today) || startDate.before(today))
									{
										String message = "Please select valid start and end date";
										OfflineTxnFileUtils.showMessageDialog(Value.this, message);
									} else {
										// after is strict, so a start date equal to the end date
										// passes, and a one-day program is accepted.
										if (startDate.after(endDate))
										{
											String message = "Start date cannot be greater than end date";
											OfflineTxnFileUtils.showMessageDialog(Value.this, message);
										} else {
											try {
												new DatabaseManager(this.getApplication());
												// Both branches require connectivity through
												// CommonUtils2. Update mode also takes the program
												// code from rewardModel so the server can identify
												// the program.
												if (updateMode.equalsIgnoreCase("ValueUpdate"))
												{
													programCode=rewardModel.getProgcode();
													if (CommonUtils2.isInternetAvailable(this))
													{
														sendUpdateRequest();
													} else {
														String message = getResources().getString(AppResources.StringIds.noInternetMessage);
														OfflineTxnFileUtils.showMessageDialog(Value.this, message);
													}
												} else {
													if (CommonUtils2.isInternetAvailable(this))
													{
														sendCreateRequest();
													} else {
														String message = getResources().getString(AppResources.StringIds.noInternetMessage);
														OfflineTxnFileUtils.showMessageDialog(Value.this, message);
													}
												}
											} catch (SQLException e) {
												e.printStackTrace();
											}
										}
									}
								}

							}

						} else {
							String message = "Please enter value";
							OfflineTxnFileUtils.showMessageDialog(Value.this, message);
						}
					}
				}

		} else if (id == AppResources.ViewIds.backLayout) {
				finish();
		} else if (id == AppResources.ViewIds.backButton) {
				Intent intent;
				if(updateMode.equalsIgnoreCase("ValueUpdate"))
				{
					intent = new Intent(this, ProgramEditDelete.class);
				}
				else
				{
					intent = new Intent(this, ProgramType.class);
				}
				startActivity(intent);
				finish();

		} else if (id == AppResources.ViewIds.startDateLayout) {
				OfflineTxnFileUtils.hideKeyboardDirect(this);
				// The picker opens on today's date, and these three fields are overwritten with it
				// on each open.
				final Calendar c2 = Calendar.getInstance();
				year = c2.get(Calendar.YEAR);
				month = c2.get(Calendar.MONTH);
				day = c2.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener()
				{

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
					{
						// monthOfYear is zero-based, hence the +1. Zero padding keeps the text in
						// the dd-MM-yyyy form that dateFormat parses: a day of 5 and a monthOfYear
						// of 2 become "05-03-" followed by the year.
						String day = String.format("%02d", dayOfMonth);
						String month = String.format("%02d", (monthOfYear + 1));

						startDateView.setText(day + "-" + month + "-" + year);
					}
				};

				DatePickerDialog startdialog = new DatePickerDialog(this, AppResources.StyleIds.datePickerTheme, callBack, year,
						month, day);
				startdialog.setTitle("Please select Start Date");
				// The selectable range runs from the current moment to the same moment one year
				// ahead. Because the minimum is now, today itself stays selectable.
				final Calendar c1 = Calendar.getInstance();
				c1.add(Calendar.YEAR, 1);
				startdialog.getDatePicker().setMaxDate(c1.getTimeInMillis());
				final Calendar cs = Calendar.getInstance();
				startdialog.getDatePicker().setMinDate(cs.getTimeInMillis());
				startdialog.getDatePicker().setCalendarViewShown(false);
				startdialog.show();

		} else if (id == AppResources.ViewIds.endDateLayout) {
				OfflineTxnFileUtils.hideKeyboardDirect(this);
				final Calendar c3 = Calendar.getInstance();
				year = c3.get(Calendar.YEAR);
				month = c3.get(Calendar.MONTH);
				day = c3.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog.OnDateSetListener callBack2 = new DatePickerDialog.OnDateSetListener()
				{

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
					{
						String day = String.format("%02d", dayOfMonth);
						String month = String.format("%02d", (monthOfYear + 1));

						endDateView.setText(day + "-" + month + "-" + year);
					}
				};

				DatePickerDialog enddialog = new DatePickerDialog(this, AppResources.StyleIds.datePickerTheme, callBack2, year,
						month, day);
				enddialog.setTitle("Please select End date");
				final Calendar c4 = Calendar.getInstance();
				c4.add(Calendar.YEAR, 1);
				enddialog.getDatePicker().setMaxDate(c4.getTimeInMillis());

				final Calendar cs5 = Calendar.getInstance();
				// The end picker's minimum is today, not the chosen start date, so the
				// start-before-end rule is enforced only by the save check.
				enddialog.getDatePicker().setMinDate(cs5.getTimeInMillis());
				enddialog.getDatePicker().setCalendarViewShown(false);
				enddialog.show();
		}

	}

	/**
	 * Returns true when the text parses either as a JSON object or as a JSON array, and false
	 * otherwise.
	 */
	public boolean isJSONValid(String test) {
		try {
			new JSONObject(test);
		} catch (JSONException ex) {
			// the text may be a JSON array instead
			try {
				new JSONArray(test);
			} catch (JSONException ex1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The text is stored before being posted to the UI thread, so the dialog work runs there
	 * whichever thread delivers the result. An empty result shows a toast and closes the screen.
	 * If the text is not valid JSON, nothing is shown.
	 */
	private void handleCreateResponse(String result1)
	{
		responseText = result1;
		runOnUiThread(new Runnable()
		{
			public void run() {

				if (responseText == null || responseText.equalsIgnoreCase(""))
				{
					Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT)
							.show();
					finish();
				} else {
					if (isJSONValid(responseText))
					{
						JSONObject obj;
						try
						{
							obj = new JSONObject(responseText);
							// getString throws when "status" or "Msg" is missing. A JSON array
							// reply makes the JSONObject constructor throw. Both cases end in the
							// invalid-response dialog below.
							statusCode = obj.getString("status");
							message=obj.getString("Msg");
							// Only status "0" counts as success. Any other status shows the
							// server's Msg text in a message dialog.
							if (statusCode.equals("0"))
							{
								final Dialog dialog = new Dialog(Value.this);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(AppResources.LayoutIds.messageDialog);
								dialog.setCanceledOnTouchOutside(false);
								TextView userNameText = (TextView) dialog
										.findViewById(AppResources.ViewIds.dialogMessageText);
								userNameText.setText("Value Program Updated");
								Button okButton = (Button) dialog.findViewById(AppResources.ViewIds.okButton);
								// The OK button both dismisses the dialog and moves to
								// ProgramEditDelete, closing this screen. Because
								// setCanceledOnTouchOutside is false, a touch outside the dialog
								// does not dismiss it.
								okButton.setOnClickListener(new View.OnClickListener()
								{

									@Override
									public void onClick(View v)
									{
										dialog.dismiss();
										Intent i=new Intent(Value.this,ProgramEditDelete.class);
										startActivity(i);
										finish();
										}
								});
								dialog.show();
							}
							else
							{
								OfflineTxnFileUtils.showMessageDialog(Value.this,message);
							}
						} catch (JSONException e)
						{
							e.printStackTrace();
							OfflineTxnFileUtils.showMessageDialog(Value.this, getResources().getString(AppResources.StringIds.invalidResponseMessage));
						}
					}
				}
			}});
	}
	/**
	 * Follows the same flow as handleCreateResponse, but assigns responseText inside the UI-thread
	 * runnable rather than before posting it.
	 */
	private void handleUpdateResponse(String result1)
	{
		runOnUiThread(new Runnable()
		{
			public void run() {
				responseText = result1;
				if (responseText == null || responseText.equalsIgnoreCase(""))
				{
					Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT)
							.show();
					finish();
				} else {
					if (isJSONValid(responseText))
					{
						JSONObject obj;
						try
						{
							obj = new JSONObject(responseText);
							statusCode = obj.getString("status");
							message=obj.getString("Msg");
							if (statusCode.equals("0"))
							{
								final Dialog dialog = new Dialog(Value.this);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(AppResources.LayoutIds.messageDialog);
								dialog.setCanceledOnTouchOutside(false);
								TextView userNameText = (TextView) dialog
										.findViewById(AppResources.ViewIds.dialogMessageText);
								userNameText.setText("Value Program Updated");
								Button okButton = (Button) dialog.findViewById(AppResources.ViewIds.okButton);
								okButton.setOnClickListener(new View.OnClickListener()
								{

									@Override
									public void onClick(View v)
									{
										dialog.dismiss();
										Intent i=new Intent(Value.this,ProgramEditDelete.class);
										startActivity(i);
										finish();
									}
								});
								dialog.show();
							}
							else
							{
								OfflineTxnFileUtils.showMessageDialog(Value.this,message);
							}
						} catch (JSONException e)
						{
							e.printStackTrace();
							OfflineTxnFileUtils.showMessageDialog(Value.this, getResources().getString(AppResources.StringIds.invalidResponseMessage));
						}
					}
				}
			}});
	}

	/**
	 * Fields, in order after the prefix: merchant id, terminal id, trimmed name, sequence, start
	 * date, end date, amount, platform code and version tag, all joined by "|". The amount is sent
	 * exactly as displayed, with the locale's separator.
	 */
	private void sendCreateRequest(){

		String Create_Program_Message = OfflineTxnFileUtils.CREATE_PROGRAM_PREFIX +
				merchantId+"|"+	this.terminalId +"|"
				+ programName.trim() +"|"
				+ sequence +"|"
				+startDateText.trim() +"|" +
				endDateText.trim() +"|"
				+amountText +"|"
				+ WebServiceClient.platformCode +"|" + WebServiceClient.appVersionTag;
		Log.e("Message",Create_Program_Message);
		try
		{                               //for TCP
			sendRequest(Create_Program_Message, 101);

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	String port = "";
	/**
	 * The port comes from OfflineTxnFileUtils, falling back to "7986" when that call returns empty
	 * or throws. The request code is passed to DoAction twice, and setResponseCallback later uses
	 * it to route the reply.
	 */
	private void sendRequest(String request, int requestCode) {
		try {
			port = OfflineTxnFileUtils.funGetPortForRequest(Value.this);
			if(port.isEmpty()){
				port = "7986";
			}
		}catch (Exception e){
			port ="7986";
		}
		try {
			TcpActionRequest tcpActionRequest = new TcpActionRequest(this, this);
			// This activity serves as both the context and the callback, and the server address is
			// read from the string resources.
			tcpActionRequest.DoAction(port, requestCode, requestCode, request, getResources().getString(AppResources.StringIds.serverAddress));
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}


	private void sendUpdateRequest()
	{

		// Unlike the create message, this one carries the program code after the terminal id. It
		// also normalises the amount to a dot-decimal double, so "12,50" is sent as "12.5" and
		// "100.00" as "100.0".
		String Update_Program_Message = OfflineTxnFileUtils.UPDATE_PROGRAM_PREFIX +
				merchantId+"|"+this.terminalId+ "|" + programCode
				+"|" + programName.trim() +"|"
				+ sequence +"|"
				+startDateText.trim() +"|" +
				endDateText.trim() +"|"
				+ Double.parseDouble(amountText.replace(new DecimalFormatSymbols(getResources().getConfiguration().locale).getDecimalSeparator(), '.')) + "|" + WebServiceClient.platformCode +"|" + WebServiceClient.appVersionTag;

		Log.e("Message", Update_Program_Message);
		try
		{
			//for TCP
			sendRequest(Update_Program_Message,102);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	/**
	 * An empty or null result only shows a toast on the UI thread and leaves the screen open.
	 * Otherwise code 101 goes to the create handler and 102 to the update handler, and any other
	 * code is ignored.
	 */
	@Override
	public void setResponseCallback(String result, Integer requestCode) {

		if(result == null || result.equals(""))
		{


			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), getResources().getString(AppResources.StringIds.emptyResponseMessage), Toast.LENGTH_LONG).show();
				}
			});
		}
		else
		{
			switch (requestCode){
				case 101:
					handleCreateResponse(result);
					break;
				case 102:
					handleUpdateResponse(result);
					break;
			}
		}
	}
}
